/*
 * Dispatches clicks from the list menu bar, using the view id to pick the action. It opens the
 * new-list and load-list screens, saves or shares items, and switches between the option, search
 * and check-options bars. Entering and leaving search share state with the controller's filter.
 */
package com.elvero.music.main;

import android.content.Intent;
import android.view.View;

import com.elvero.music.R;
import com.elvero.music.loadlist.LoadListActivity;
import com.elvero.music.makelist.MakeListActivity;

class MenuClickListener implements View.OnClickListener {
	final MusicListController musicList;

	MenuClickListener(MusicListController musicList) {
		this.musicList = musicList;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.listMenu_newButton:
			intent = new Intent(musicList.activity, MakeListActivity.class);
			// The new-list screen is told whether the player is currently playing.
			intent.putExtra("isPlaying", musicList.player.isPlaying());
			musicList.activity.startActivityForResult(intent, 702);
			break;

		case R.id.listMenu_loadButton:
			intent = new Intent(musicList.activity, LoadListActivity.class);
			musicList.activity.startActivityForResult(intent, 703);
			// Replaces the default transition with the enter and exit animations for the load-list
			// screen.
			musicList.activity.overridePendingTransition(R.anim.enter, R.anim.exit);
			break;

		case R.id.listMenu_saveButton:
			musicList.showSaveDialog();
			break;

		// Takes a snapshot of the full displayed list into backupItems, because filter rebuilds
		// displayedItems from that snapshot on each keystroke. It also saves the first visible row
		// and clears the match flag.
		case R.id.listMenu_activateSearchLayoutButton:
			musicList.showSearchBar();
			musicList.backupItems.clear();
			musicList.backupItems.addAll(musicList.displayedItems);
			musicList.scrollPosition = musicList.listView.getFirstVisiblePosition();
			musicList.scrolledToMatch = false;
			musicList.searchMode = true;
			break;

		// Puts the full list back from the snapshot. It jumps to scrollPosition only if some
		// search matched; a tapped search result may already have replaced that position with the
		// track's own index.
		case R.id.listMenu_closeSearchButton:
			musicList.showOptionBar();
			musicList.displayedItems.clear();
			musicList.displayedItems.addAll(musicList.backupItems);
			musicList.adapter.notifyDataSetChanged();
			if (musicList.scrolledToMatch) {
				musicList.listView.setSelection(musicList.scrollPosition);
				musicList.scrolledToMatch = false;
			}
			musicList.searchMode = false;
			break;

		case R.id.listMenu_closeCheckOptionsButton:
			musicList.hideCheckOptions();
			break;

		case R.id.listMenu_sendButton:
			musicList.sendSelected();
			break;
		}
	}
}
