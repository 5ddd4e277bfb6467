/*
 * Plain stand-in for the Google Mobile Ads SDK's AdListener, which can't be had here. a() is the
 * "ad loaded" callback; AdView's stand-in calls it after loadAd although it shows no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }
}
