/*
 * Opens saved_list.db, whose table holds one row per path in a saved list, tagged with that list's
 * save id, so many rows share one id. An upgrade drops and recreates the table, discarding all
 * rows.
 */
package com.elvero.music.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SavedListDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "saved_list.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "saved_list";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_SAVEID = "_saveid";
	public static final String COLUMN_PATH = "_path";
	
	public SavedListDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _saveid has the same name as the column in saved_list_table.db, but the two tables sit
		// in separate files, so SQLite cannot join on it or enforce it.
		String sql = "CREATE TABLE "  + TABLE_NAME +
				" ( "+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				COLUMN_SAVEID + " INTEGER, " + COLUMN_PATH + " TEXT);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

}
