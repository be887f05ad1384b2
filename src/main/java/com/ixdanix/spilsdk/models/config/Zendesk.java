package com.ixdanix.spilsdk.models.config;

/**
 * Zendesk configuration for customer support.
 */
public class Zendesk {
    
    /**
     * Fields start as empty strings rather than null, so reading an unset value gives "" instead
     * of null.
     */
    public String appId = "";
    public String subdomain = "";
    public String oauthClientId = "";

}
