/*
 * Stand-in for the promo hook ru.lenovo.banner_2 that the launcher calls before its own
 * onCreate: it shows nothing here.
 */
package ru.lenovo;

import android.app.Activity;

public class banner_2 {

    public static void lenovo(Activity activity) {
    }
}
