package com.elvero.music.makelist;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.dragsortlistview.ItemRemoveCallback;

/**
 * Drag-sort remove callback that removes the item at index which through the controller's list
 * adapter, unchecking it on the playlist panel and updating the title as the remove button does.
 */
class SelectedRemoveListener implements ItemRemoveCallback {

    final SongListController owner;

    SelectedRemoveListener(SongListController controller) {
        this.owner = controller;
    }

    @Override
    public void onRemove(int which) {
        this.owner.activity.removeItem((MusicItem)this.owner.adapter.getItem(which));
        this.owner.adapter.removeItem((MusicItem)this.owner.adapter.getItem(which));
        this.owner.updateTitle();
    }
}
