/*
 * Makes the owning activity's ad view visible once an ad has loaded and, when that activity's
 * shouldAnimate returns true, starts an animation from FadeAnimations on it.
 */
package com.elvero.music.common;

import android.view.View;

import com.elvero.music.util.FadeAnimations;
import com.google.android.gms.ads.AdListener;

class AdActivityListener extends AdListener
{
    final BaseAdActivity activity;

    AdActivityListener(BaseAdActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        activity.adView.setVisibility(View.VISIBLE);

        if (activity.shouldAnimate()) {
            activity.adView.startAnimation(FadeAnimations.createFadeAnimation(true, 470));
        }
    }
}
