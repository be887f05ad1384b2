/*
 * Holds the signed-in player's profile fields as plain strings, each set on its own. The class has
 * only setters, so nothing here reads the values back.
 */
package com.ixdanix.spilsdk.social;

/**
 * The signed-in player's Google profile, as SpilSocialActivity stores it.
 */
public class Person {

    private String name;
    private String email;
    private String birthday;
    private String gender;
    private String currentLocation;
    private String language;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
