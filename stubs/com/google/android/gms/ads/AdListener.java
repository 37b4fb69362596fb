/*
 * Stand-in for Google Mobile Ads (no ad service can be had here): the banner's callbacks.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
