/*
 * Background job for loading a save: runInBackground replaces the stored play list through the
 * activity, and onTaskFinished marks the result RESULT_OK, shows a done toast and closes the load
 * screen. The item list from the caller is passed on as it is.
 */
package com.elvero.music.loadlist;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.util.ProgressTask;

import java.util.ArrayList;

class SaveListTask extends ProgressTask {
    final LoadListActivity activity;
    private final ArrayList<MusicItem> items;


    SaveListTask(LoadListActivity activity, Context context, String message, ArrayList<MusicItem> items) {
        super(context, message);
        this.activity = activity;
        this.items = items;
    }


    @Override
    public void runInBackground() {
        activity.saveListToDb(items);
    }


    @Override
    public void onTaskFinished() {
        // The result is set before finish so that the launching activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.forMakeList_makeDoneMessage), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
