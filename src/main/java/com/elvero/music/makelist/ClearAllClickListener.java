/*
 * Empties the song list one item at a time, unchecking each item on the playlist panel through the
 * activity, then refreshes the list and the title.
 */
package com.elvero.music.makelist;

import android.view.View;

import com.elvero.music.bean.MusicItem;

class ClearAllClickListener implements View.OnClickListener {
    final SongListController owner;

    ClearAllClickListener(SongListController controller) {
        this.owner = controller;
    }

    @Override
    public void onClick(View button) {
        while (!this.owner.items.isEmpty()) {
            // The head item is handed to the activity before it is removed from the list.
            this.owner.activity.removeItem((MusicItem) this.owner.items.get(0));
            this.owner.items.remove(0);
        }

        this.owner.adapter.notifyDataSetChanged();
        this.owner.updateTitle();
    }
}
