/*
 * Saves the chosen songs. runInBackground empties the playlist table and writes the song panel's
 * items through PlayListDao. onTaskFinished shows a toast, sets RESULT_OK and closes the activity.
 */
package com.elvero.music.makelist;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.database.dao.PlayListDao;
import com.elvero.music.util.ProgressTask;

/**
 * Task for saving DB
 */
class MakeListSaveTask extends ProgressTask {
    final MakeListActivity activity;



    MakeListSaveTask( MakeListActivity activity, Context targetContext, String msg ) {
        super( targetContext, msg );
        this.activity = activity;
    }



    /**
     * Save songList(selected) to DB based on MakeListActivity's SongListPanel
     */
    @Override
    public void runInBackground() {
        PlayListDao db = new PlayListDao( activity.getApplicationContext() );
        db.clear(); // 대기목록 DB를 완전히 초기화시킨다.  
        // Because the table is cleared first, it ends up holding only the current selection.
        db.savePaths(activity.songListPanel.getItems());
    }



    @Override
    public void onTaskFinished() {
        Toast.makeText( activity.getApplicationContext(), activity.getString( R.string.forMakeList_makeDoneMessage ),
            Toast.LENGTH_SHORT ).show();
        // The result is set before finish so the caller receives RESULT_OK.
        activity.setResult( Activity.RESULT_OK );
        activity.finish();
    }
}
