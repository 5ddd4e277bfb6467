/*
 * Two static checks on external media: whether shared storage is mounted read-write according to
 * Environment, and whether the media store lists any audio.
 */
package com.elvero.music.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

public class StorageState {
	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * True when the media store holds at least one audio row.
	 */
	public static boolean isMusicStorageAvailable(Context context) {
		// Asks for every column of every row only to count them. A null cursor counts as no music.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			return false;
		}
		boolean hasRows = cursor.getCount() > 0;
		cursor.close();
		return hasRows;
	}
}
