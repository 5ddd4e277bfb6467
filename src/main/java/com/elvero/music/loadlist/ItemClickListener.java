/*
 * Handles a tap on a saved-list row by reading that save's id and opening a yes/no load dialog.
 * Both the id and the row position are passed on: the id to load the songs, the position to drop
 * the row if the save turns out empty.
 */
package com.elvero.music.loadlist;

import android.view.View;
import android.widget.AdapterView;

import com.elvero.music.R;
import com.elvero.music.dialog.SimpleDialog;

/**
 * 목록을 클릭했을 때 처리할 내용들
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final LoadListActivity activity;


    ItemClickListener(LoadListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long rowId) {
        // The position indexes the activity's items list, which is the same list the adapter
        // shows, so row and save stay in step.
        int id = activity.items.get(position).getId();
        SimpleDialog dialog;

        dialog = new LoadConfirmDialog(this,
                activity,
                activity.getString(R.string.forLoadList_loadListDialogTitle),
                activity.getString(R.string.forLoadList_loadListDialogContent),
                id, position);

        dialog.setIconResource(R.drawable.ic_question);
        dialog.show();
    }
}
