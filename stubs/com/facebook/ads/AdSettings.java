/*
 * Stand-in for the Facebook Audience Network's AdSettings (com.facebook.ads): keeps whether ads
 * are child-directed.
 */
package com.facebook.ads;

public class AdSettings {

    public static boolean isChildDirected;

    public static void setIsChildDirected(boolean childDirected) {
        isChildDirected = childDirected;
    }
}
