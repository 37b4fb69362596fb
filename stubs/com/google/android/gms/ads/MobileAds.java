/*
 * Stand-in for Google Mobile Ads (no ad service can be had here): the members the app calls,
 * doing nothing but letting the app's code run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
