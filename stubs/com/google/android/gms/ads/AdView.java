/*
 * Plain stand-in for the Google Mobile Ads SDK's AdView, which can't be had here. It is an empty
 * view that shows no ad and contacts no ad service. loadAd only reports "loaded" to the listener,
 * so the app's own fade-in runs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    private final Runnable loadedRunnable = new Runnable() {
        @Override
        public void run() {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The callers set the listener after loadAd, so "loaded" is posted rather than called here.
     */
    public void loadAd(AdRequest request) {
        handler.post(loadedRunnable);
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void destroy() {
        handler.removeCallbacks(loadedRunnable);
        adListener = null;
    }

    /**
     * Both methods are empty here, unlike the real AdView, whose pause and resume stop and restart
     * its ad processing.
     */
    public void pause() {
    }

    public void resume() {
    }
}
