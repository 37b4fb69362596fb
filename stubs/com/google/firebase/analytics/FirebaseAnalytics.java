/*
 * Stand-in for Firebase Analytics (no served Firebase can sit beside Google Analytics 8.4.0):
 * the one member the app calls; it records nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
