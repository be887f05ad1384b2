/*
 * Stand-in for Google Play services' Status (com.google.android.gms.common.api): the outcome of a
 * sign-out or revoke, which here always succeeds.
 */
package com.google.android.gms.common.api;

public class Status {
}
