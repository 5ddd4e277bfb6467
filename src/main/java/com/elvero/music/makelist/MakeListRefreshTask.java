package com.elvero.music.makelist;

import com.elvero.music.dialog.LoadingDialog;
import com.elvero.music.player.playlist.PlaylistManager;

/**
 * Music list scanning task
 */
class MakeListRefreshTask implements Runnable {
    final MakeListActivity owner;
    private final LoadingDialog progressDialog;

    MakeListRefreshTask( MakeListActivity owner, LoadingDialog progressDialog ) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }



    @Override
    public void run() {
        PlaylistManager musicLibrary = PlaylistManager.getInstance( this.owner.getApplicationContext(), null );
        // Progress goes to the dialog during the scan. The finish runnable is posted to
        // owner.handler only after reloadLibrary returns.
        musicLibrary.reloadLibrary( this.owner.getApplicationContext(), new ScanProgressListener( this, progressDialog ) );
        owner.handler.post( new ScanFinishRunnable( this, progressDialog ) );
    }
}
