/*
 * Plain stand-in for the Google Mobile Ads SDK's AdView, which can't be had here. It is an empty
 * view that shows no ad and contacts no ad service. loadAd only reports "loaded" to the listener,
 * so the app's own fade-in runs. The one-letter methods are the callers' names for destroy,
 * pause and resume.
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
                adListener.a();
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

    /** destroy */
    public void a() {
        handler.removeCallbacks(loadedRunnable);
        adListener = null;
    }

    /** pause */
    public void b() {
    }

    /** resume */
    public void c() {
    }
}
