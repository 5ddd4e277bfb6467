/*
 * Runs after a library rescan: it rebuilds the browse rows and the selector label from the
 * reloaded library, then closes the progress dialog.
 */
package com.elvero.music.makelist;

import com.elvero.music.dialog.LoadingDialog;

class ScanFinishRunnable implements Runnable {
    final MakeListRefreshTask scanTask;
    private final LoadingDialog progressDialog;

    ScanFinishRunnable( MakeListRefreshTask scanTask, LoadingDialog progressDialog ) {
        this.scanTask = scanTask;
        this.progressDialog = progressDialog;
    }



    @Override
    public void run() {
    	// 전체 음악 리프레쉬 작업
        scanTask.owner.playlistPanel.refreshAdapter();
        scanTask.owner.playlistPanel.updateSelectorText();
        // The dialog is dismissed last, after the list is rebuilt.
        progressDialog.dismiss();
    }
}
