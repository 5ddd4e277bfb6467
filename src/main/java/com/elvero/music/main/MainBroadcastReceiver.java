/*
 * Forwards each broadcast to MainActivity's player controls. The intent's contents are never read,
 * so every broadcast that matches the registration triggers a refresh.
 */
package com.elvero.music.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainActivity for "com.elvero.music.mainbroadcast". Each broadcast refreshes the
 * player screen.
 */
class MainBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.playerControls.refreshPlayer();
	}
}
