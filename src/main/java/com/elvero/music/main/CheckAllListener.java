/*
 * Passes the select-all checkbox state to the controller, which sets every displayed item's
 * checked flag and then redraws the list.
 */
package com.elvero.music.main;

import android.widget.CompoundButton;

class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
	final MusicListController musicList;

	CheckAllListener(MusicListController musicList) {
		this.musicList = musicList;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		musicList.selectAll(isChecked);
	}
}
