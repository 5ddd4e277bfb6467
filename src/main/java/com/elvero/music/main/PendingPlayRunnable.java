/*
 * Plays a stored path when it runs, the path being set just before the runnable is posted.
 */
package com.elvero.music.main;

import java.io.File;

class PendingPlayRunnable implements Runnable {
	String path;
	final MusicListController musicList;

	PendingPlayRunnable(MusicListController musicList) {
		this.musicList = musicList;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public void run() {
		// Existence is checked again when the runnable runs, because the file may have been
		// removed since the tap.
		if (path != null && (new File(path).exists())) {
			musicList.player.playFile(path, true);
		}
	}
}
