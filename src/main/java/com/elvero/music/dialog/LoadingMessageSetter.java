/*
 * Runnable posted by setMessageOnUiThread that writes its captured text into the LoadingDialog's
 * message view on the UI thread.
 */
package com.elvero.music.dialog;

class LoadingMessageSetter implements Runnable 
{
	LoadingMessageSetter(LoadingDialog dialog, String text) 
	{
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void run() { dialog.messageView.setText(text); }

	final LoadingDialog dialog; 
	private final String text;
}
