/*
 * When executed, hands control to the main activity's background startup work.
 */
package com.elvero.music.main;

class LaunchRunnable implements Runnable {
	final MainActivity activity;

	LaunchRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startBackgroundWork();
	}
}
