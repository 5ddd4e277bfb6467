/*
 * Persists the current play list as file paths in play_list.db. savePaths appends each MusicItem's
 * path in one transaction, clear empties the table, and getAllPaths reads paths back as Strings,
 * dropping files no longer on disk through PlayListDeleteTask threads. Those threads and
 * getAllPaths share the lock field, so a delete runs only after the read releases the database.
 * Each method closes the helper before returning, so no connection is kept between calls.
 */
package com.elvero.music.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.elvero.music.database.PlayListDbHelper;
import com.elvero.music.bean.MusicItem;

import java.io.File;
import java.util.ArrayList;

public class PlayListDao {

	PlayListDbHelper dbHelper;
	Context context;
	/**
	 * Package-private so PlayListDeleteTask can synchronize on it.
	 */
	Object lock = new Object();

	public PlayListDao(Context context) {
		this.context = context;
		dbHelper = new PlayListDbHelper(this.context);
	}

	/**
	 * Returns only paths whose file still exists. Each missing path is removed by its own
	 * background thread, which waits on lock until this read has closed the database.
	 */
	public ArrayList getAllPaths() {
		
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append(PlayListDbHelper.COLUMN_PATH);
		sql.append(" FROM ");
		sql.append(PlayListDbHelper.TABLE_NAME);
		
		ArrayList list = new ArrayList();

		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql.toString(), null);

			// An empty table returns the empty list after closing the cursor and the helper.
			if (cursor == null || cursor.getCount()==0) {
				if (cursor != null)
					cursor.close();
				dbHelper.close();
				return list;
			}
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				File f = new File(path);
				if(f.exists())
					list.add(cursor.getString(0));
				else
					(new Thread(new PlayListDeleteTask(this, path))).start();
			}
			cursor.close();
			dbHelper.close();
		}
		return list;
	}
	
	public void deletePath(String path) {
		// Doubling quotes keeps the SQL literal intact, so It's.mp3 becomes 'It''s.mp3'; every row
		// holding that path is removed.
		path = path.replace("'", "''");
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append(PlayListDbHelper.TABLE_NAME);
		sql.append(" WHERE ");
		sql.append(PlayListDbHelper.COLUMN_PATH);
		sql.append(" = '");
		sql.append(path+"'");
		sql.append(";");

		db.execSQL(sql.toString());
		db.close();
		dbHelper.close();
		
	}

	/**
	 * Appends to the existing rows, so clear must run first to replace the list. Elements must be
	 * MusicItem, while getAllPaths returns Strings.
	 */
	public void savePaths(ArrayList list) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		final int len = list.size();
		try {
			db.beginTransaction();
			for (int i = 0; i < len; i++) {
				ContentValues values = new ContentValues();
				values.put(PlayListDbHelper.COLUMN_PATH,
						((MusicItem) list.get(i)).getPath());
				// insert returns -1 instead of throwing when a row fails, so that row is skipped
				// and the others still commit.
				db.insert(PlayListDbHelper.TABLE_NAME, null, 
						values);
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			// the transaction is rolled back
		} finally {
			db.endTransaction();
		}
		db.close();
		dbHelper.close();
	}

	public void clear() {

		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append(PlayListDbHelper.TABLE_NAME);
		sql.append(";");
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(sql.toString());
		db.close();
		dbHelper.close();
	}
}
