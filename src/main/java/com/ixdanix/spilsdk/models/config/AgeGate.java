package com.ixdanix.spilsdk.models.config;

/**
 * The age gate texts for one language. A "#" in the reject message stands for the required age.
 */
public class AgeGate {

    public String locale = "";
    public String question = "";
    public String description = "";
    /**
     * E.g. with an age requirement of 13, "#" reads as 13.
     */
    public String rejectMessage = "";

}
