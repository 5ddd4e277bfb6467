/*
 * Handles a drop in the drag-sort song list by moving the dragged item in the controller's adapter
 * from its old index to the new one.
 */
package com.elvero.music.makelist;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.dragsortlistview.DropListener;

class ItemMoveListener implements DropListener {
    final SongListController owner;

    ItemMoveListener(SongListController controller) {
        this.owner = controller;
    }

    @Override
    public void drop(int from, int to) {
        // A drop onto its own position changes nothing.
        if (from != to) {
            MusicItem item = (MusicItem) owner.adapter.getItem(from);
            owner.adapter.removeItem(item);
            owner.adapter.insertItem(item, to);
        }
    }
}
