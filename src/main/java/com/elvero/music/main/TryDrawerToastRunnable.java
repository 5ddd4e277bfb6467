/*
 * When run, shows a long toast with the tryDrawerMusicList string, built from the application
 * context.
 */
package com.elvero.music.main;

import android.widget.Toast;

import com.elvero.music.R;

class TryDrawerToastRunnable implements Runnable {
	final MainActivity activity;

	TryDrawerToastRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.tryDrawerMusicList), Toast.LENGTH_LONG).show();
	}
}
