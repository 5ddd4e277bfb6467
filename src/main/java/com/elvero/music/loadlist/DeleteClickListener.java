/*
 * Opens a yes/no dialog when a row's delete button is tapped. The tapped view goes along so the
 * dialog can read the row position from its tag once the user confirms.
 */
package com.elvero.music.loadlist;

import android.view.View;

import com.elvero.music.R;
import com.elvero.music.dialog.SimpleDialog;

/**
 * 목록 삭제 버튼 클릭 처리
 */
class DeleteClickListener implements View.OnClickListener {
    final LoadListActivity activity;


    DeleteClickListener(LoadListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        SimpleDialog dialog;

        dialog = new DeleteConfirmDialog(this,
                activity,
                activity.getString(R.string.forLoadList_deleteListDialogTitle),
                activity.getString(R.string.forLoadList_deleteListDialogContent),
                view);

        dialog.setIconResource(R.drawable.ic_question);
        dialog.show();
    }
}
