/*
 * Handles taps on a track. It schedules the tapped file to play one second later through the
 * controller's shared pending-play runnable and spins the row's album art. In search mode it also
 * records where the track sits in the full list.
 */
package com.elvero.music.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.elvero.music.bean.MusicItem;

import java.io.File;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final MusicListController musicList;

	ItemClickListener(MusicListController musicList) {
		this.musicList = musicList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = ((MusicItem) musicList.adapter.getItems().get(position)).getPath();
		// A missing file is dropped from the list and a toast is shown, but playback is still
		// scheduled. The pending runnable checks again that the file exists, so nothing plays.
		if (path == null || !(new File(path).exists())) {
			musicList.displayedItems.remove(position);
			musicList.adapter.notifyDataSetChanged();
			Toast.makeText(musicList.context, "File does not exist", Toast.LENGTH_SHORT).show();
		}
		// Cancelling the earlier post before reposting means several taps within 1000 ms start
		// only the last tapped track.
		musicList.handler.removeCallbacks(musicList.playRunnable);
		musicList.playRunnable.setPath(path);
		musicList.handler.postDelayed(musicList.playRunnable, 1000l);
		musicList.startAlbumRotation(view);
		// Stores the track's index in the unfiltered backup list, so closing the search can scroll
		// back to it.
		if (musicList.searchMode) {
			musicList.selectMusic(path);
		}
	}
}
