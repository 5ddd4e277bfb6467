/*
 * Runs a background job behind a loading dialog. onPreExecute shows a non-cancelable dialog on the
 * UI thread. doInBackground runs the subclass's runInBackground and reports true. onPostExecute
 * calls onTaskFinished and then dismisses the dialog.
 */
package com.elvero.music.util;

import android.content.Context;
import android.os.AsyncTask;

import com.elvero.music.dialog.LoadingDialog;

public abstract class ProgressTask extends AsyncTask<Integer, Integer, Boolean> {
	LoadingDialog progressDialog;
	Context context;
	String message;

	public ProgressTask(Context c, String progressMessage) {
		context = c;
		message = progressMessage;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		return processInBackground(params);
	}

	protected Boolean processInBackground(Integer... params) {
		runInBackground();
		return true;
	}

	abstract public void runInBackground();

	@Override
	protected void onPostExecute(Boolean result) {
		finishTask(result);
	}

	protected void finishTask(Boolean result) {
		super.onPostExecute(result);
		onTaskFinished();
		// The dialog exists only after onPreExecute, so this relies on the normal execute flow.
		progressDialog.dismiss();
	}

	abstract public void onTaskFinished();

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new LoadingDialog(context, message);
		progressDialog.setMessageOnUiThread(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
