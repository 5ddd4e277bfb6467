/*
 * Confirm dialog for loading a saved list into the player. The songs that still resolve decide the
 * outcome: if none resolve, the now useless save is deleted and a toast explains why; otherwise
 * the songs replace the play list.
 */
package com.elvero.music.loadlist;

import android.app.Activity;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.dialog.SimpleDialog;

import java.util.ArrayList;

/**
 * 특정 목록을 클릭했을 때 보여지는 확인 대화상자 (Yes/No)
 */
class LoadConfirmDialog extends SimpleDialog {
    final ItemClickListener parent;
    private final int id;
    private final int position;


    LoadConfirmDialog(ItemClickListener parent, Activity activity, String title, String message, int id, int position) {
        super(activity, title, message);
        this.parent = parent;
        this.id = id;
        this.position = position;
    }


    @Override
    public void onConfirm() {
        // loadMusicItems also prunes missing or unknown paths from the save, so an empty result
        // means no path was playable.
        ArrayList<MusicItem> items = parent.activity.loadMusicItems(id);

        if (items.size() == 0) {
            parent.activity.deleteItem(position);
            Toast.makeText(parent.activity.getApplicationContext(), parent.activity.getString(R.string.forLoadList_noMusicInList), Toast.LENGTH_SHORT).show();
        } else {
            // saveList starts SaveListTask, which writes the play list and then closes the screen.
            parent.activity.saveList(items);
        }
    }
}
