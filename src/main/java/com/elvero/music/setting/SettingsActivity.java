/*
 * Settings screen listing six entries: equalizer, lock-screen widget, theme, fonts, sleep timer
 * and app information. onCreate builds the SettingItem list, hands it to SettingsAdapter and
 * installs ItemClickListener, which dispatches by id to the open and show methods below. Font and
 * theme changes go through selection dialogs. The sleep entry opens a picker whose listener
 * refreshes the list. A receiver for the sleep action stays registered from onCreate to onDestroy.
 */
package com.elvero.music.setting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.music.ApplicationClass;
import com.elvero.music.R;
import com.elvero.music.common.BaseAdActivity;
import com.elvero.music.dialog.CheckBoxListDialog;
import com.elvero.music.dialog.CheckBoxListItem;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.information.InformationActivity;
import com.elvero.music.player.eq.EqualizerActivity;
import com.elvero.music.sleep.SleepManager;
import com.elvero.music.util.ApiLevel;
import com.elvero.music.widget.lockscreen.activity.SetLockScreenWidgetActivity;

import java.util.ArrayList;

public class SettingsActivity extends BaseAdActivity {
    /**
     * Row ids compared by ItemClickListener and SettingsAdapter. The sleep id also marks the row
     * that shows the timer and the cancel button.
     */
    static final int ID_EQUALIZER = 100;
    static final int ID_SET_LOCK_SCREEN_WIDGET = 101;
    static final int ID_SET_SLEEP = 102;
    static final int ID_SET_INFORMATION = 103;
    static final int ID_SET_FONT = 104;
    static final int ID_SET_THEME = 105;

    TextView titleBar;
    ListView listView;
    /**
     * Shared with the adapter and the click listener; it is filled once in loadSettingItems, which
     * sets the display order.
     */
    ArrayList settingItems;
    SettingsAdapter adapter;
    /**
     * Created by the field initializers before onCreate, holding a reference to this activity.
     */
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    BroadcastReceiver sleepReceiver = new SleepReceiver(this);
    
    private void setupAdapter() {
        // Must run after loadSettingItems, because the adapter keeps the list passed to it.
        adapter = new SettingsAdapter(this, R.layout.listview_settings, settingItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private void loadSettingItems() {
        settingItems = new ArrayList();
        
        settingItems.add(new SettingItem(getString(R.string.forSettings_equalizerTitle),
                            getString(R.string.forSettings_equalizerContent),
                            R.drawable.ic_equalizer,
                            ID_EQUALIZER));
        settingItems.add(new SettingItem(getString(R.string.forSettings_setLockScreenWidgetTitle),
                getString(R.string.forSettings_setLockScreenWidgetContent), 
                R.drawable.ic_lockscreenwidget,
                ID_SET_LOCK_SCREEN_WIDGET));
        
        settingItems.add(new SettingItem(getString(R.string.forSettings_setAppThemeTitle),
                getString(R.string.forSettings_setAppThemeContent), 
                R.drawable.ic_apptheme,
                ID_SET_THEME));
        
        settingItems.add(new SettingItem(getString(R.string.forSettings_setFontsTitle),
                getString(R.string.forSettings_setFontsContent), 
                R.drawable.ic_fonts,
                ID_SET_FONT));
        
        settingItems.add(new SettingItem(getString(R.string.forSettings_setSleepModeTitle),
                getString(R.string.forSettings_setSleepModeContent), 
                R.drawable.ic_sleep,
                ID_SET_SLEEP));
        
        // The information row's description includes the version name when one is available.
        settingItems.add(new SettingItem(getString(R.string.forSettings_setInformationTitle),
                getInformationContent(),
                R.drawable.ic_information,
                ID_SET_INFORMATION));  
    }

    private String getInformationContent() {
        String ver = ApplicationClass.getVersionName(this);
        String res = getString(R.string.forSettings_setInformationContent);

        // A null version name leaves the base text unchanged; otherwise the version is appended
        // after a single space.
        if (ver != null) {
            res += new StringBuilder(" ").append(ver).toString();
        }
        return res;
    }
    
    /****************************************************
     * 
     * Listeners
     * 
     ****************************************************/
    final void openLockScreenWidgetSettings() {
        Intent i = new Intent(this, SetLockScreenWidgetActivity.class);
        startActivity(i);
    }

    final void showFontDialog() {
        // The activity is passed twice: once as the settings owner and once as the dialog's host
        // Activity.
        CheckBoxListDialog dialog = new FontSelectDialog(this, this, getString(R.string.forSettings_setFontsTitle));
        
        String appFontText = getString(R.string.forSetFontsDialog_setAppsDefaultFonts); 
        String systemFontText = getString(R.string.forSetFontsDialog_setSystemFonts);
        
        // Ids 0 and 1 are the values that FontSelectDialog stores as the font index.
        dialog.addItem(new CheckBoxListItem(0, appFontText, false));
        dialog.addItem(new CheckBoxListItem(1, systemFontText, false));

        int fontType = AppPreferences.getAppFonts(getApplicationContext());
        dialog.selectItem(fontType);
        dialog.setIconResource(R.drawable.ic_fonts);
        dialog.show();
    }

    final void showThemeDialog() {
        CheckBoxListDialog dialog = new ThemeSelectDialog(this, this, getString(R.string.forSettings_setAppThemeTitle));

        String jeansWhiteText = getString(R.string.forSetAppTheme_setDefaultJeansWhite);
        String redText = getString(R.string.forSetAppTheme_setDefaultRed);
        String orangeText = getString(R.string.forSetAppTheme_setDefaultOrange);
        String blueText = getString(R.string.forSetAppTheme_setDefaultBlue);
        String greenText = getString(R.string.forSetAppTheme_setDefaultGreen);
        String purpleText = getString(R.string.forSetAppTheme_setDefaultPuple);

        // Ids are the stored theme indexes and differ from the display order; for example, the
        // first row (jeans white) has id 5.
        dialog.addItem(new CheckBoxListItem(5, jeansWhiteText, false));
        dialog.addItem(new CheckBoxListItem(4, redText, false));
        dialog.addItem(new CheckBoxListItem(0, orangeText, false));
        dialog.addItem(new CheckBoxListItem(1, blueText, false));
        dialog.addItem(new CheckBoxListItem(2, greenText, false));
        dialog.addItem(new CheckBoxListItem(3, purpleText, false));

        int theme = AppPreferences.getAppTheme(getApplicationContext());
        dialog.selectItem(theme);
        dialog.setIconResource(R.drawable.ic_apptheme);
        dialog.show();
    }
    
    final void showSleepDialog() {
        SleepChangeListener s = new SleepChangeListener(this);
        // With no timer set, a new sleep time is picked; otherwise the picker shows the remaining
        // time. Both pickers get SleepChangeListener, which refreshes the list.
        if (!AppPreferences.isDidSetSleep(getApplicationContext())) {
            SleepManager.showSleepPicker(this, s);
        }
        else SleepManager.showRemainingSleepPicker(this, s);
    }
    
    final void openEqualizer() {
        // The equalizer screen opens only when ApiLevel reports support; otherwise a toast names
        // the minimum platform level.
        if(ApiLevel.isSupported()) {
            Intent i = new Intent(this, EqualizerActivity.class);
            startActivity(i);
            // Custom enter and exit animations replace the default activity transition.
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        else {
            Toast.makeText(getApplicationContext(),
                        getString(R.string.forEqualizer_onlySupportHigherGingerBread),
                        Toast.LENGTH_LONG).show();
        }
    }
    
    final void openInformation() {
        Intent i = new Intent(this, InformationActivity.class);
        startActivity(i);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
    
    private void registerSleepReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elvero.music.ACTION_SLEEP");
        registerReceiver(sleepReceiver, filter);
    }
    
    private void unregisterSleepReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is ignored here.
        try {
            unregisterReceiver(sleepReceiver);
        }
        catch (IllegalArgumentException e) {}
    }

    @Override
    protected int getAdViewId() {
        return R.id.forSettings_bottomAdmobBanner;
    }

    /**********************************************************
     *
     * OnCreate
     * 
     **********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must come before any content is set, so it precedes super.onCreate and
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        titleBar = (TextView)findViewById(R.id.forSettings_titleBar);
        listView = (ListView)findViewById(R.id.forSettings_listView);
        loadSettingItems();
        setupAdapter();
        registerSleepReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSleepReceiver();
    }
}
