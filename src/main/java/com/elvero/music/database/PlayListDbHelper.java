/*
 * Opens play_list.db and defines its single table, which stores one file path per row with an
 * autoincrement id. SQLiteOpenHelper calls onCreate when the file is first opened and onUpgrade
 * when DB_VERSION rises.
 */
package com.elvero.music.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayListDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "play_list.db";
	private static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "play_list";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_PATH = "_path";

	public PlayListDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds CREATE TABLE play_list ( _id INTEGER PRIMARY KEY AUTOINCREMENT, _path TEXT); the
		// path column has no unique constraint, so the same path can be stored twice.
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ");
		sql.append(TABLE_NAME);
		sql.append(" ( ");
		sql.append(COLUMN_ID);
		sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append(COLUMN_PATH);
		sql.append(" TEXT);");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping and recreating the table means every stored path is lost on upgrade.
		StringBuilder sql = new StringBuilder();
		sql.append("DROP TABLE IF EXISTS ");
		sql.append(TABLE_NAME);
		db.execSQL(sql.toString());
		onCreate(db);
	}

}
