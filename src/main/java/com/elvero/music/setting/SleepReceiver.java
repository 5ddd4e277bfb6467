/*
 * Rebinds the settings list when the sleep broadcast arrives, so every row is redrawn from current
 * state; the intent's contents are not read.
 */
package com.elvero.music.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the sleep broadcast while the settings screen is open. The timer has fired and its
 * flag is already cleared, so the list is rebound and the sleep row shows no timer.
 */
class SleepReceiver extends BroadcastReceiver {
    final SettingsActivity activity;

    SleepReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.adapter.notifyDataSetChanged();
    }
}
