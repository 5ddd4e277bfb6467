package com.elvero.music.main;

class RefreshRunnable implements Runnable {
	final MainActivity activity;

	RefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Skipped while slidingLayout is still null.
		if (activity.slidingLayout != null) {
			activity.slidingLayout.expand();
		}
	}
}
