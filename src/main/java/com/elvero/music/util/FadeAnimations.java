/*
 * Builds an alpha animation from transparent to opaque when fadeIn is true, or the reverse,
 * lasting durationMillis.
 */
package com.elvero.music.util;

import android.view.animation.AlphaAnimation;

public class FadeAnimations {
	public static AlphaAnimation createFadeAnimation(boolean fadeIn, int durationMillis) {
		AlphaAnimation fadeAnimation = null;
		if (fadeIn) {
			fadeAnimation = new AlphaAnimation(0.0F, 1.0F);
		} else {
			fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
		}
		fadeAnimation.setDuration(durationMillis);
		return fadeAnimation;
	}
}
