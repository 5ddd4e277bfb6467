/*
 * Plain stand-in for the Google Mobile Ads SDK's AdListener, which can't be had here.
 * AdView's stand-in calls onAdLoaded after loadAd although it shows no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
