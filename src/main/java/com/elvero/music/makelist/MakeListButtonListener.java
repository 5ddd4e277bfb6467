/*
 * Routes the make-list screen's buttons by view id. Stop ends the preview and shows the title
 * view, refresh reloads the list, and done calls saveList unless the song panel is empty.
 */
package com.elvero.music.makelist;

import android.view.View;
import android.widget.Toast;

import com.elvero.music.R;

/**
 * Listener for MakeList Button click
 */
class MakeListButtonListener implements View.OnClickListener {
    final MakeListActivity activity;



    MakeListButtonListener( MakeListActivity activity ) {
        this.activity = activity;
    }



    @Override
    public void onClick( View v ) {
        switch( v.getId() ) {
            case R.id.forMakeList_stopButton:
                activity.previewPlayer.stop();
                activity.showTitleView();
                break;

            case R.id.forMakeList_refreshListButton:
                activity.refreshList();
                break;

            case R.id.forMakeList_doneButton:
                // An empty panel only shows a toast; saveList is not called and savingList is not
                // set.
                if( activity.songListPanel.isListEmpty() ) {
                    Toast.makeText( activity.getApplicationContext(),
                        activity.getString( R.string.forMakeList_noItemForList ), Toast.LENGTH_SHORT ).show();
                    break;
                } else {
                	// savingList is set right after saveList; nothing is saved at this point.
                	activity.saveList();
                    activity.savingList = true;
                    break;
                }

            // Any id other than the three buttons is ignored.
            default:
                break;
        }
    }

}
