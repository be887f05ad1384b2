/*
 * Stand-in for the AdColony SDK's AdColonyUserMetadata (com.adcolony.sdk): what AdColony is told
 * about the user.
 */
package com.adcolony.sdk;

public class AdColonyUserMetadata {

    public int userAge;

    public void setUserAge(int age) {
        userAge = age;
    }
}
