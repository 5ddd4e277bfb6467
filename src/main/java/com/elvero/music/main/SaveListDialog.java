/*
 * Prompts for a name when saving the list. An empty name shows a hint toast, and any other text
 * starts a background save under that title.
 */
package com.elvero.music.main;

import android.app.Activity;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.dialog.EditTextDialog;

class SaveListDialog extends EditTextDialog {
	final MusicListController musicList;

	SaveListDialog(MusicListController musicList, Activity activity, String title, String content) {
		super(activity, title, content);
		this.musicList = musicList;
	}

	@Override
	public void onConfirm(String result) {
		// Only an exactly empty string is rejected; the toast reuses the dialog's content text as
		// its hint.
		if (result.contentEquals("")) {
			Toast.makeText(musicList.context, musicList.context.getString(R.string.forSaveList_saveListDialogContent), Toast.LENGTH_SHORT).show();
		} else {
			musicList.saveListInBackground(result);
		}
	}
}
