/*
 * Turns playlist load progress into the progress dialog's text. While the dialog is visible, it
 * appends a running count to the loading message.
 */
package com.elvero.music.main;

import com.elvero.music.R;
import com.elvero.music.player.playlist.ProgressListener;

class LoadProgressListener implements ProgressListener {
	final LoadMusicRunnable loader;

	LoadProgressListener(LoadMusicRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void onProgress(int progress, int total) {
		// Updates are dropped while the activity is finishing or the dialog is hidden. Example:
		// progress 12 of total 340 appends " (12/340)" to the loading string.
		if (!loader.activity.isFinishing()) {
			if (loader.activity.progressDialog.isShowing()) {
				StringBuilder sb = new StringBuilder(loader.activity.getString(R.string.forMainPlayer_loadMusicList)).append(" (").append(progress).append("/").append(total).append(")");
				loader.activity.progressDialog.setMessageOnUiThread(sb.toString());
			}
		}
	}
}
