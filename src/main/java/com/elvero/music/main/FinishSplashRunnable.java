/*
 * When executed, finishes the splash activity it was given.
 */
package com.elvero.music.main;

class FinishSplashRunnable implements Runnable {
	final SplashActivity activity;

	FinishSplashRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
