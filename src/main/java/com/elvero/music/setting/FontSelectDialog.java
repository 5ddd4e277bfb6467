/*
 * Font selection dialog opened from settings. The selected item's id is stored through FontManager
 * as the font index for the application context. All font users are then refreshed and a
 * confirmation toast is shown.
 */
package com.elvero.music.setting;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.design.FontManager;
import com.elvero.music.dialog.CheckBoxListDialog;
import com.elvero.music.dialog.CheckBoxListItem;

import java.util.ArrayList;

class FontSelectDialog extends CheckBoxListDialog {
    final SettingsActivity settingsActivity;

    FontSelectDialog(SettingsActivity settingsActivity, Activity activity, String title) {
        super(activity, title);
        this.settingsActivity = settingsActivity;
    }  

    @Override
    public void onItemSelected(ArrayList items, int position) {
        // The id, not the list position, is the font index. SettingsActivity adds ids 0 (app font)
        // and 1 (system font).
        int fontType = ((CheckBoxListItem) items.get(position)).id;
        
        Context c = settingsActivity.getApplicationContext();
        FontManager
            .getInstance(c)
            .setFontIndex(c, fontType);
        FontManager.refreshAll(); 
        
        Toast.makeText(settingsActivity.getApplicationContext(),
                    settingsActivity.getString(R.string.forSetFonts_completeApplying),
                    Toast.LENGTH_LONG).show();
    }
}
