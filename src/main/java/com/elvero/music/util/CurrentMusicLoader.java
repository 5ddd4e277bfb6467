/*
 * Returns the current track. It comes from the live player when one exists. Otherwise a MusicItem
 * is rebuilt from the most recent play path stored in preferences, by querying MediaStore for a
 * row with that exact file path. The result is null when no row matches or the file is no longer
 * on disk.
 */
package com.elvero.music.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elvero.music.ApplicationClass;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.player.PlayerManager;

import java.io.File;

public class CurrentMusicLoader {

	public static MusicItem getCurrentMusicItem(Context context) {
		MusicItem music;
		if (!PlayerManager.isInstanceNull()) {
			music = PlayerManager.getInstance().getCurrentItem();
		} else {
			String filePath = AppPreferences.getRecentPlayPath(context);

			ContentResolver resolver = context.getContentResolver();
			Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			// single quotes are doubled to escape them inside the SQL literal
			String selection_path = MediaStore.Audio.Media.DATA
				+ " = '" + filePath.replace("'", "''") + "'";
			String sortOrder = ApplicationClass.getDefaultSortOrder();
			Cursor musicCursor = resolver.query(uri, null, selection_path,
												null, sortOrder);

			// A null cursor or zero rows both mean nothing to restore; the cursor is closed before
			// returning.
			if (musicCursor == null || musicCursor.getCount() == 0) {
				if (musicCursor != null) {
					musicCursor.close();
				}
				return null;
			}

			// Only the first matching row is used.
			musicCursor.moveToPosition(0);

			filePath = musicCursor
				.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			File musicFile = new File(filePath);
			// A MediaStore row can exist for a file that has since been deleted, so the disk is
			// checked before building an item.
			if (!musicFile.exists()) {
				musicCursor.close();
				return null;
			}

			String id = musicCursor
				.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media._ID));
			String title = musicCursor
				.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE));

			String albumId = musicCursor
				.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));

			String artist = musicCursor
				.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = musicCursor
				.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM));

			String dateStr = musicCursor
				.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
			// DATE_ADDED holds seconds, which formatDateString turns into a locale date string.
			dateStr = DateFormatUtils.formatDateString(context, dateStr);

			musicCursor.close();
			// A rebuilt item starts unselected and not visible.
			boolean checked = false;
			boolean visible = false;
			music = new MusicItem(id, filePath, title, albumId, artist, album, dateStr, checked, visible);
		}

		return music;
	}
}
