/*
 * Removes one song from the song list when its remove button is tapped; the button's tag names the
 * song by its path.
 */
package com.elvero.music.makelist;

import android.view.View;

import com.elvero.music.bean.MusicItem;

class RemoveItemClickListener implements View.OnClickListener {

    final SongListController owner;

    RemoveItemClickListener(SongListController controller) {
        this.owner = controller;
    }


    @Override
    public void onClick(View button) {
        String findSongId = (String)button.getTag();

        int currentPosition = -1;
        int listSize = this.owner.items.size();

        // The scan runs to the end, so if several items share the path, the last one is removed;
        // -1 means no match and nothing changes.
        for (int i = 0; i < listSize; i++) {
            boolean isFound = ((MusicItem)this.owner.items.get(i)).getPath().contentEquals(findSongId);

            currentPosition = isFound ? i : currentPosition;
        }

        if (currentPosition != -1) {
            // The activity unchecks the item on the playlist panel before it leaves the list.
            this.owner.activity.removeItem((MusicItem)this.owner.items.get(currentPosition));
            this.owner.items.remove(currentPosition);
            this.owner.adapter.notifyDataSetChanged();
            this.owner.updateTitle();
        }
    }
}
