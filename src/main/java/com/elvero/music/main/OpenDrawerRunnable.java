/*
 * Expands MainActivity's sliding panel to show the drawer whenever it runs, reading the field at
 * run time rather than at construction.
 */
package com.elvero.music.main;

class OpenDrawerRunnable implements Runnable {
	final MainActivity activity;

	OpenDrawerRunnable(MainActivity activity) {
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
