/*
 * Opens saved_list_table.db, which holds one header row per saved list: its save id, a title and a
 * date kept as text. onCreate builds the table on first open, and onUpgrade drops it, losing every
 * header, then rebuilds it.
 */
package com.elvero.music.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SavedListTableDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "saved_list_table.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "saved_list_table";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_SAVEID = "_saveid";
	public static final String COLUMN_SAVEDATE = "_savedate";
	public static final String COLUMN_SAVETITLE = "_savetitle";

	public SavedListTableDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _saveid is a plain INTEGER with no unique constraint, so repeated ids can be stored;
		// SavedListTableDao.nextSaveId derives new ids from this column.
		String sql = "CREATE TABLE "  + TABLE_NAME +
				" ( "+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
				COLUMN_SAVEID + " INTEGER, " + COLUMN_SAVEDATE + " TEXT, " +
				COLUMN_SAVETITLE + " TEXT);";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

}
