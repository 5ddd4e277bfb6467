/*
 * Stores the paths of saved play lists in saved_list.db, with each row tagged by a save id.
 * savePaths writes a list under one id in a single transaction, getSavedPaths reads one list back
 * keeping only files that exist, deleteBySaveId removes a whole list, and deletePath removes a
 * path from every list. getSavedPaths and SavedListDeleteTask share the lock field, so deletes for
 * missing files run only after the read has closed its database.
 */
package com.elvero.music.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.elvero.music.database.SavedListDbHelper;
import com.elvero.music.bean.MusicItem;

import java.io.File;
import java.util.ArrayList;

public class SavedListDao {

	SavedListDbHelper dbHelper;
	/**
	 * Package-private so SavedListDeleteTask can synchronize on it.
	 */
	Object lock = new Object();

	public SavedListDao(Context context) {
		dbHelper = new SavedListDbHelper(context);
	}

	/**
	 * Returns existing files saved under listSaveId, and an unknown id yields an empty list.
	 * Missing files are deleted on background threads, which wait on lock until this read has closed
	 * the database.
	 */
	public ArrayList getSavedPaths(int listSaveId) {
		ArrayList list = new ArrayList();

		synchronized (lock) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ");
			sql.append(SavedListDbHelper.COLUMN_PATH);
			sql.append(" FROM ");
			sql.append(SavedListDbHelper.TABLE_NAME);
			sql.append(" WHERE ");
			sql.append(SavedListDbHelper.COLUMN_SAVEID);
			sql.append(" = ");
			// The id is appended as an int, so no quoting is needed: 3 gives WHERE _saveid = 3;.
			sql.append(listSaveId);
			sql.append(";");

			Cursor cursor = db.rawQuery(sql.toString(), null);
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				File f = new File(path);
				if(f.exists())
					list.add(cursor.getString(0));
				else
					(new Thread(new SavedListDeleteTask(this, path))).start();
			}
			cursor.close();
			db.close();
		}
		return list;
	}
	
	public void close(){
		if(dbHelper!=null)
			dbHelper.close();
	}
	/**
	 * Matches on path alone, so the file is removed from every saved list, not only the one being
	 * read; quotes are doubled as in It''s.
	 */
	public void deletePath(String path) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append(SavedListDbHelper.TABLE_NAME);
		sql.append(" WHERE ");
		sql.append(SavedListDbHelper.COLUMN_PATH);
		sql.append(" = '");
		sql.append(path.replace("'", "''") + "';");

		db.execSQL(sql.toString());
		
		db.close();
		dbHelper.close();
		
	}

	/**
	 * Each row gets listSaveId, and saving again under an existing id adds rows, so deleteBySaveId
	 * must run first to replace a list.
	 */
	public void savePaths(ArrayList list, int listSaveId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		final int len = list.size();
		try {
			db.beginTransaction();
			for (int i = 0; i < len; i++) {
				ContentValues values = new ContentValues();
				values.put(SavedListDbHelper.COLUMN_SAVEID, listSaveId);
				values.put(SavedListDbHelper.COLUMN_PATH,
						((MusicItem) list.get(i)).getPath());
				db.insert(SavedListDbHelper.TABLE_NAME, null, values);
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

	/**
	 * Only saved_list.db is touched; the header row in saved_list_table.db is removed by
	 * SavedListTableDao.deleteBySaveId.
	 */
	public void deleteBySaveId(int listSaveId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append(SavedListDbHelper.TABLE_NAME);
		sql.append(" WHERE ");
		sql.append(SavedListDbHelper.COLUMN_SAVEID);
		sql.append(" = ");
		sql.append(listSaveId);
		sql.append(";");
		db.execSQL(sql.toString());

		db.close();
		dbHelper.close();
	}
}
