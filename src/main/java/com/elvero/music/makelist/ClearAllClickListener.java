package com.elvero.music.makelist;

import android.view.View;

import com.elvero.music.bean.MusicItem;

class ClearAllClickListener implements View.OnClickListener {
    final SongListController adapter;

    ClearAllClickListener(SongListController adapter) {
        this.adapter = adapter;
    }

    /**
     * Removes from the front one item at a time, telling the activity about each. The list is
     * refreshed once at the end.
     */
    @Override
    public void onClick(View button) {
        while (!this.adapter.items.isEmpty()) {
            this.adapter.activity.removeItem((MusicItem) this.adapter.items.get(0));
            this.adapter.items.remove(0);
        }

        this.adapter.adapter.notifyDataSetChanged();
        this.adapter.updateTitle();
    }
}
