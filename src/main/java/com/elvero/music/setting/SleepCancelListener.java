/*
 * Click handler for the sleep row's cancel button. When the tag carries the sleep row id, it
 * cancels the sleep timer, shows a toast and refreshes the list so the row returns to its plain
 * description.
 */
package com.elvero.music.setting;

import android.view.View;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.sleep.SleepManager;

class SleepCancelListener implements View.OnClickListener {
    final SettingsAdapter adapter;

    SleepCancelListener(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int id = (Integer) v.getTag();

        if (SettingsActivity.ID_SET_SLEEP == id) {
            SleepManager.cancelSleepTimer(adapter.activity);
            Toast.makeText(adapter.activity,
                        adapter.activity.getString(R.string.forSleep_cancelSleep),
                        Toast.LENGTH_LONG).show();
            adapter.notifyDataSetChanged();
        }
    }
}
