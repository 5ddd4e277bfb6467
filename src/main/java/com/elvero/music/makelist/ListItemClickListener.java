/*
 * Row click handler for the song list that previews the tapped song: the activity plays its path,
 * then shows the player bar with the now-playing details.
 */
package com.elvero.music.makelist;

import android.view.View;
import android.widget.AdapterView;

import com.elvero.music.bean.MusicItem;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final SongListController owner;

    ListItemClickListener(SongListController controller) {
        this.owner = controller;
    }


    @Override
    public void onItemClick(AdapterView lv, View v, int position, long id) {
        this.owner.activity.playSong(((MusicItem)this.owner.items.get(position)).getPath());
    }
}
