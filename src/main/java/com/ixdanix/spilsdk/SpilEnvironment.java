package com.ixdanix.spilsdk;

/**
 * The backend the events go to. In production the configured subdomain goes in front of the URL;
 * the test backend's address is the setting spil.backend.url ("host:port/path/").
 */
public enum SpilEnvironment {

    /**
     * The leading dot lets the configured subdomain go directly in front of this URL.
     */
    PRODUCTION("Production", ".events.example.com/v1/native-events/event/android/"),
    TEST("Test", null);

    private final String name;
    private final String url;

    SpilEnvironment(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getURL() {
        // Read on every call, and null while the property is unset.
        return url != null ? url : System.getProperty("spil.backend.url");
    }
}
