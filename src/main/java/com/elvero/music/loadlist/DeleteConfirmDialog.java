/*
 * Confirmation dialog for removing one saved list. On confirm it reads the row position from the
 * tapped delete button's tag, removes that save through the activity and shows a done toast.
 */
package com.elvero.music.loadlist;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.dialog.SimpleDialog;

class DeleteConfirmDialog extends SimpleDialog {
    final DeleteClickListener parent;
    private final View view;


    DeleteConfirmDialog(DeleteClickListener parent, Activity activity, String title, String message, View view) {
        super(activity, title, message);
        this.parent = parent;
        this.view = view;
    }


    @Override
    public void onConfirm() {
        // The tag holds an Integer position that LoadListAdapter sets, and refreshes, on every
        // getView.
        int position = (Integer) view.getTag();
        parent.activity.deleteItem(position);
        Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getString(R.string.forLoadList_deleteListDialogDone), Toast.LENGTH_SHORT).show();
    }
}
