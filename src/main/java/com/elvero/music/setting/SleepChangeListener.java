/*
 * When onSleepModeSet fires, the settings list is redrawn so the sleep row reflects the saved
 * timer.
 */
package com.elvero.music.setting;

import com.elvero.music.sleep.SleepModeListener;

class SleepChangeListener implements SleepModeListener {
    final SettingsActivity activity;
    
    SleepChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSleepModeSet() {
        activity.adapter.notifyDataSetChanged();
    }
    
}
