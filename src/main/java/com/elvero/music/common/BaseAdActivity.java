/*
 * Base activity that finds its ad view through the subclass's getAdViewId and requests an ad on
 * the first onStart. It then passes the pause, resume and destroy lifecycle calls on to that view.
 * Until onStart has loaded the ad, adView is null and those calls do nothing.
 */
package com.elvero.music.common;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public abstract class BaseAdActivity extends Activity {
    AdView adView;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null){
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null){
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null){
            adView.resume();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // adView stays set after the first load, so later restarts do not request a new ad.
        if (adView == null){
            loadAd();
        }
    }

    /**
     * The subclass's content view must already contain a view with getAdViewId, and that view must
     * be an AdView.
     */
    private void loadAd()
    {
        adView = (AdView)findViewById(getAdViewId());

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        adView.setAdListener(new AdActivityListener(this));
    }

    protected boolean shouldAnimate(){
        return true;
    }

    protected abstract int getAdViewId();

}
