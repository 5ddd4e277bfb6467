/*
 * Routes a tap on the settings list to the matching SettingsActivity action. The tapped row's
 * SettingItem id, not its position, picks the action, so reordering the rows needs no change here.
 * An id with no matching case does nothing.
 */
package com.elvero.music.setting;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsActivity activity;
    
    ItemClickListener(SettingsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long rowId) {
        // Reads from activity.settingItems, the list the adapter displays, so position maps to the
        // row that was tapped.
        int id = ((SettingItem) activity.settingItems.get(position)).id;
        switch (id) {
            case SettingsActivity.ID_SET_LOCK_SCREEN_WIDGET:
                activity.openLockScreenWidgetSettings();
            break;
            case SettingsActivity.ID_SET_FONT:
                activity.showFontDialog();
            break;
            case SettingsActivity.ID_SET_THEME:
                activity.showThemeDialog();
            break;
            case SettingsActivity.ID_SET_SLEEP:
                activity.showSleepDialog();
            break;
            case SettingsActivity.ID_EQUALIZER:
                activity.openEqualizer();
            break;
            case SettingsActivity.ID_SET_INFORMATION:
                activity.openInformation();
            break;
        }
    }

}
