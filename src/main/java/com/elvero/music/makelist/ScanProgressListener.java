/*
 * Shows rescan progress in the loading dialog as the refresh text followed by a count; e.g. 12 of
 * 40 appends " (12/40)".
 */
package com.elvero.music.makelist;

import com.elvero.music.R;
import com.elvero.music.dialog.LoadingDialog;
import com.elvero.music.player.playlist.ProgressListener;

class ScanProgressListener implements ProgressListener {
    final MakeListRefreshTask scanTask;
    private final LoadingDialog progressDialog;

    ScanProgressListener( MakeListRefreshTask scanTask, LoadingDialog progressDialog ) {
        this.scanTask = scanTask;
        this.progressDialog = progressDialog;
    }



    @Override
    public void onProgress( int progress, int total ) {
        // Skipped once the activity is finishing or the dialog is no longer showing, so late
        // callbacks do nothing.
        if( !scanTask.owner.isFinishing() && progressDialog.isShowing() ) {
            StringBuilder message = new StringBuilder();
            message.append( scanTask.owner.getString( R.string.forMakeList_notifyRefreshList ) );
            message.append( " (" ).append( progress ).append( "/" ).append( total ).append( ")" );
            progressDialog.setMessageOnUiThread( message.toString() );
        }
    }
}
