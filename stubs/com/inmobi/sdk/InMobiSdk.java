/*
 * Stand-in for the InMobi SDK's InMobiSdk (com.inmobi.sdk): keeps the user's age group.
 */
package com.inmobi.sdk;

public class InMobiSdk {

    public enum AgeGroup {
        BELOW_18
    }

    public static AgeGroup ageGroup;

    public static void setAgeGroup(AgeGroup group) {
        ageGroup = group;
    }
}
