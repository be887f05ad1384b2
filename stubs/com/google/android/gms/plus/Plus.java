/*
 * Stand-in for Google Play services' Plus (com.google.android.gms.plus): the Google+ API and its
 * people and account entry points.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public class Plus {

    public static final Api API = new Api();
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();
}
