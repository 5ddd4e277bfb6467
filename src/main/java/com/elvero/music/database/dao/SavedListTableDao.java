/*
 * Manages saved_list_table.db, which holds one header row per saved list. nextSaveId picks a fresh
 * id from the stored rows, insertSave records a header, getAllSaves returns every header as a
 * ListItem, and deleteBySaveId removes the headers for one id. nextSaveId reads only stored rows,
 * so two calls before insertSave return the same id.
 */
package com.elvero.music.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvero.music.database.SavedListTableDbHelper;
import com.elvero.music.loadlist.ListItem;

import java.util.ArrayList;

public class SavedListTableDao {

	SavedListTableDbHelper dbHelper;

	public SavedListTableDao(Context context) {
		dbHelper = new SavedListTableDbHelper(context);
	}

	public void close(){
		if(dbHelper!=null)
			dbHelper.close();
	}
	
	public void deleteBySaveId(int listSaveId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ");
		sql.append(SavedListTableDbHelper.TABLE_NAME);
		sql.append(" WHERE ");
		sql.append(SavedListTableDbHelper.COLUMN_SAVEID);
		sql.append(" = ");
		sql.append(listSaveId);
		sql.append(";");
		db.execSQL(sql.toString());

		db.close();
	}

	/**
	 * Returns the highest stored id plus one, or 0 for an empty table: ids {4,0,2} sort to {0,2,4}
	 * and give 5. Deleting the highest list lets its id come back, since {0,1,2} minus 2 gives 2
	 * again.
	 */
	public int nextSaveId() {
		
		int id = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT _saveid FROM saved_list_table", null);
		
		int count = cursor.getCount();
		if (count != 0){
			id = 0;
			int ids[] = new int[count];
			int c = 0;
			while(cursor.moveToNext()){
				ids[c] = cursor.getInt(0);
				c++;
			}
			sortAscending(ids);
			id = ids[ids.length-1]+1;
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
		}
		
		return id;
		
	}
	
	/**
	 * Bubble sort in place, where each outer pass moves the largest of the first i+1 values to
	 * index i; for example, {3,1,2} becomes {1,2,3} on the first pass. A null array is ignored.
	 */
	public static void sortAscending(int[] intArray) {
		
		if(intArray==null) return;
		
		for (int i = intArray.length - 1; i >= 0; i--){
			for (int j = 1; j <= i; j++) {
				if (intArray[j - 1] > intArray[j]) {
					int temp = intArray[j - 1];
					intArray[j - 1] = intArray[j];
					intArray[j] = temp;
				}
			}
		}
	}
	
	/**
	 * There is no check for an existing saveId, so two calls with one id store two headers.
	 */
	public void insertSave(int saveId, String saveTitle, String saveDate) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(SavedListTableDbHelper.COLUMN_SAVEID, saveId);
		values.put(SavedListTableDbHelper.COLUMN_SAVETITLE, saveTitle);
		values.put(SavedListTableDbHelper.COLUMN_SAVEDATE, saveDate);

		db.insert(SavedListTableDbHelper.TABLE_NAME, null, values);
		db.close();
	}

	public ArrayList getAllSaves() {
		
		ArrayList<ListItem> saves = new ArrayList<ListItem>();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// There is no ORDER BY, so the list follows whatever row order SQLite returns; an empty
		// table gives an empty list.
		Cursor cursor = db.rawQuery("SELECT " +
				SavedListTableDbHelper.COLUMN_SAVEID + ", " +
				SavedListTableDbHelper.COLUMN_SAVETITLE + ", " +
				SavedListTableDbHelper.COLUMN_SAVEDATE + " FROM " +
				SavedListTableDbHelper.TABLE_NAME, null);

		if (cursor != null && cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				saves.add(new ListItem(cursor.getInt(0), cursor.getString(1), 
						cursor.getString(2)));
			}
			cursor.close();
			db.close();
			return saves;
		} else {
			cursor.close();
			db.close();
			return saves;
		}
	}
}
