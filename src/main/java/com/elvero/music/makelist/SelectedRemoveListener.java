package com.elvero.music.makelist;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.dragsortlistview.ItemRemoveCallback;

/**
 * Drag-sort remove callback that removes the item at index which through the controller's list
 * adapter, unchecking it on the playlist panel and updating the title as the remove button does.
 */
class SelectedRemoveListener implements ItemRemoveCallback {

    final SongListController adapter;

    SelectedRemoveListener(SongListController adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRemove(int which) {
        this.adapter.activity.removeItem((MusicItem)this.adapter.adapter.getItem(which));
        this.adapter.adapter.removeItem((MusicItem)this.adapter.adapter.getItem(which));
        this.adapter.updateTitle();
    }
}
