/*
 * Plain stand-in for the Google Mobile Ads SDK's AdRequest, which can't be had here. It carries
 * nothing; AdView's stand-in shows no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
