/*
 * Holds the Chartboost app id and signature, both empty by default.
 */
package com.ixdanix.spilsdk.models.config;

/**
 * Chartboost configuration.
 */
public class ChartboostConfig {

    public String appId = "";
    public String appSignature = "";

}
