/*
 * Exposes one permission name, C2D_MESSAGE, as a string constant.
 */
package com.ixdanix.mydolphinshow.resources;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.parse.parseunitypushsample.permission.C2D_MESSAGE";
    }
}
