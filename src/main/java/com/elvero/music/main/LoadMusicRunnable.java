/*
 * Loads the shared playlist manager, shows a progress dialog while it builds, and registers the
 * manager on the application object. It then posts service start and binding, so that binding
 * happens after the manager is registered.
 */
package com.elvero.music.main;

import com.elvero.music.ApplicationClass;
import com.elvero.music.player.playlist.PlaylistManager;

class LoadMusicRunnable implements Runnable {
	final MainActivity activity;

	LoadMusicRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The progress dialog only appears on the first load; once the playlist exists, later runs
		// skip it.
		if (PlaylistManager.isUninitialized()) {
			activity.progressDialog.showOnUiThread();
		}
		PlaylistManager manager = PlaylistManager.getInstance(activity.getApplicationContext(), new LoadProgressListener(this));
		((ApplicationClass) activity.getApplicationContext()).setPlaylistManager(manager);
		activity.progressDialog.dismiss();
		activity.handler.post(new BindServiceRunnable(this));
	}
}
