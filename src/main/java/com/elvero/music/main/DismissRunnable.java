/*
 * Closes the loading dialog that was shown while a list was being saved. The save runnable is kept
 * as a field, but run only uses the dialog.
 */
package com.elvero.music.main;

import com.elvero.music.dialog.LoadingDialog;

class DismissRunnable implements Runnable {
	final SaveListRunnable saveRunnable;
	private final LoadingDialog dialog;

	DismissRunnable(SaveListRunnable saveRunnable, LoadingDialog dialog) {
		this.saveRunnable = saveRunnable;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
