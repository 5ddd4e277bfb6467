/*
 * Keeps the check-options bar in step with item selection. Any selection change shows the bar, and
 * the bar is hidden again only when no displayed item is still checked.
 */
package com.elvero.music.main;

import android.content.Context;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.main.albumart.MusicListAdapter;

import java.util.ArrayList;

class CheckableListAdapter extends MusicListAdapter {
	final MusicListController musicList;

	CheckableListAdapter(MusicListController musicList, Context c, int resource, ArrayList objects) {
		super(c, resource, objects);
		this.musicList = musicList;
	}

	@Override
	public void onSelectionChanged(int position, boolean isChecked) {
		musicList.showCheckOptions();
		int size = musicList.displayedItems.size();
		// Returns at the first checked item and leaves the bar shown. An empty list falls through
		// and hides the bar.
		for (int i = 0; i < size; ++i) {
			if (((MusicItem) musicList.displayedItems.get(i)).isChecked()) {
				return;
			}
		}
		musicList.hideCheckOptions();
	}
}
