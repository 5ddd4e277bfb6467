/*
 * Runnable that shows the given LoadingDialog; showOnUiThread posts it to the UI thread.
 */
package com.elvero.music.dialog;

class LoadingDialogShower implements Runnable
{
	LoadingDialogShower(LoadingDialog dialog) { this.dialog = dialog; }

	@Override
	public void run() { dialog.show(); }

	final LoadingDialog dialog;
}
