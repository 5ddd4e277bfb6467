package com.elvero.music.makelist;

import android.view.View;
import android.widget.AdapterView;

import com.elvero.music.bean.MusicItem;

/**
 * Tapping a row starts a preview of that row's song path through the activity.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    final SongListController adapter;

    ListItemClickListener(SongListController adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onItemClick(AdapterView lv, View v, int position, long id) {
        this.adapter.activity.playSong(((MusicItem)this.adapter.items.get(position)).getPath());
    }
}
