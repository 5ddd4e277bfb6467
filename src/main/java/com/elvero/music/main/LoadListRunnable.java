package com.elvero.music.main;

import android.os.Handler;
import android.os.Looper;

import com.elvero.music.dialog.LoadingDialog;

/**
 * Runs saveList off the main thread, where path holds the list title. The dialog is dismissed on
 * the main looper afterwards.
 */
class LoadListRunnable implements Runnable {
	final MusicListController musicList;
	private final String path;
	private final LoadingDialog dialog;

	LoadListRunnable(MusicListController musicList, String path, LoadingDialog dialog) {
		this.musicList = musicList;
		this.path = path;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		musicList.saveList(path);
		new Handler(Looper.getMainLooper()).post(new DismissRunnable(this, dialog));
	}
}
