/*
 * Saves a list under a title on whatever thread runs it, then hands the dialog's dismissal to the
 * main thread through a new Handler, because Android views may only be touched there.
 */
package com.elvero.music.main;

import android.os.Handler;
import android.os.Looper;

import com.elvero.music.dialog.LoadingDialog;

/**
 * Runs saveList off the main thread for the given list title. The dialog is dismissed on the
 * main looper afterwards.
 */
class SaveListRunnable implements Runnable {
	final MusicListController musicList;
	private final String title;
	private final LoadingDialog dialog;

	SaveListRunnable(MusicListController musicList, String title, LoadingDialog dialog) {
		this.musicList = musicList;
		this.title = title;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		musicList.saveList(title);
		// The post comes only after saveList returns, so the dialog stays up for the whole save.
		new Handler(Looper.getMainLooper()).post(new DismissRunnable(this, dialog));
	}
}
