/*
 * Theme selection dialog opened from settings. The selected item's id is stored as the theme index
 * when it is between 0 and 5. Theme listeners are then notified and a toast confirms the change.
 */
package com.elvero.music.setting;

import android.app.Activity;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.design.ThemeManager;
import com.elvero.music.dialog.CheckBoxListDialog;
import com.elvero.music.dialog.CheckBoxListItem;

import java.util.ArrayList;

class ThemeSelectDialog extends CheckBoxListDialog {
    final SettingsActivity settingsActivity;

    ThemeSelectDialog(SettingsActivity settingsActivity, Activity activity, String title) {
        super(activity, title);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onItemSelected(ArrayList items, int position) {
        int type = ((CheckBoxListItem) items.get(position)).id;
        // Ids outside 0 to 5 store nothing, but listeners are still notified and the toast still
        // shows. For example, id 5 (jeans white) is stored and id 6 would not be.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ThemeManager.setThemeIndex(
                        settingsActivity.getApplicationContext(),
                        type
                        );
                break;
        }
        ThemeManager.notifyListeners();
        Toast.makeText(settingsActivity.getApplicationContext(),
                    settingsActivity.getString(R.string.forSetAppTheme_completeApplying),
                    Toast.LENGTH_LONG).show();
    }
}
