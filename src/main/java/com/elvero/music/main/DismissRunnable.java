package com.elvero.music.main;

import com.elvero.music.dialog.LoadingDialog;

class DismissRunnable implements Runnable {
	final LoadListRunnable loadRunnable;
	private final LoadingDialog dialog;

	DismissRunnable(LoadListRunnable loadRunnable, LoadingDialog dialog) {
		this.loadRunnable = loadRunnable;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		// Posted to the main looper after saveList returns.
		dialog.dismiss();
	}
}
