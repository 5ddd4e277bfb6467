/*
 * Settings screen for the lock-screen widget, where the user picks a style from a list, a bottom,
 * center or top position, and a background transparency. onCreate loads the saved values, then
 * builds the seek bar, the position checkmarks, the list items and the adapter, and marks the
 * saved style. Choices live only in the activity's fields until the done button or a back press.
 * Both of these write the choices to AppPreferences and broadcast a design-change action. The
 * listener helpers in this package write typeId and alpha back into the package-private fields.
 */
package com.elvero.music.widget.lockscreen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.design.ThemeListener;
import com.elvero.music.design.ThemeManager;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.util.ApiLevel;
import com.elvero.music.widget.lockscreen.adapter.WidgetSetAdapter;
import com.elvero.music.widget.lockscreen.model.LockscreenEntry;

import java.util.ArrayList;

public class SetLockScreenWidgetActivity extends Activity implements ThemeListener {

    ImageView previewImage;
    ImageView topIcon;
    ImageView centerIcon;
    ImageView bottomIcon;
    ListView listView;
    /**
     * Holds LockscreenEntry objects. The adapter gets this same list, so selectItem's changes to
     * entries reach it directly.
     */
    ArrayList items;
    WidgetSetAdapter adapter;
    SeekBar alphaSeekBar;

    // 0 = bottom, 1 = center, 2 = top
    int position = 0;
    /**
     * The style type id currently chosen. 210 and 211 match the entries built in initItems.
     */
    int typeId = 210;
    /**
     * Preview opacity from 0 to 1, kept in step with the seek bar.
     */
    float alpha = 1f;

    /**
     * Marks every entry with a matching typeId as selected, clears the rest, then asks the list to
     * rebind. An id that matches no entry leaves nothing checked.
     */
    final void selectItem(int typeId) {
        LockscreenEntry entry;
        for (int i = 0, n = items.size(); i < n; i++) {
            entry = (LockscreenEntry) items.get(i);
            if (entry.typeId == typeId) {
                entry.selected = true;
            } else {
                entry.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadSettings() {
        typeId = AppPreferences.getLockScreenWidgetType(this.getApplicationContext());
        position = AppPreferences.getLockScreenWidgetPosition(this.getApplicationContext());
        alpha = AppPreferences.getLockScreenWidgetAlpha(this.getApplicationContext());
    }

    @SuppressLint("NewApi")
    private void initAlphaSeekBar() {
        // Before API 11 the preview can't take a float alpha, so the bar is disabled and a notice
        // is shown instead of attaching a listener.
        if (!ApiLevel.isHoneycombOrLater()) {
            alphaSeekBar.setEnabled(false);
            ((ImageView) findViewById(R.id.forLockScreenWidgetSet_onlyAvailable11Shadow))
                    .setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.forLockScreenWidgetSet_onlyAvailable11Text))
                    .setVisibility(View.VISIBLE);
        } else {
            alphaSeekBar.setOnSeekBarChangeListener(seekListener);
            // Example: alpha 0.7 gives progress 7. The cast truncates any finer value, so 0.75
            // also gives 7.
            alphaSeekBar.setProgress((int) (alpha * 10f));
            previewImage.setAlpha(alpha);
        }
    }

    private void saveSettings() {
        // Alpha is read from the bar's progress, not from the alpha field, on the same tenths
        // scale the listener uses.
        final float alpha = alphaSeekBar.getProgress() / 10f;
        AppPreferences.setLockScreenWidgetAlpha(this.getApplicationContext(), alpha);
        AppPreferences.setLockScreenWidgetType(this.getApplicationContext(), typeId);
        AppPreferences.setLockScreenWidgetPosition(this.getApplicationContext(), position);

    }

    /**
     * Clears all three checkmarks, then checks the one for the current position. A value outside 0
     * to 2 leaves all of them unchecked.
     */
    private void selectPosition() {
        resetPositionIcons();
        switch (position) {
            case 2 :
                topIcon.setImageResource(R.drawable.btn_list_check_press);
                break;
            case 1 :
                centerIcon.setImageResource(R.drawable.btn_list_check_press);
                break;
            case 0 :
                bottomIcon.setImageResource(R.drawable.btn_list_check_press);
                break;
        }
    }

    private void resetPositionIcons() {
        topIcon.setImageResource(R.drawable.btn_list_check_normal);
        centerIcon.setImageResource(R.drawable.btn_list_check_normal);
        bottomIcon.setImageResource(R.drawable.btn_list_check_normal);
    }

    /**
     * The third argument is the type id that selectItem and the adapter match against.
     */
    private void initItems() {
        items = new ArrayList();
        items.add(new LockscreenEntry(getString(R.string.forLockScreenWidget_type1),
                R.drawable.widget4x1_background, 210));
        items.add(new LockscreenEntry(getString(R.string.forLockScreenWidget_type2),
                R.drawable.widget4x1_background, 211));
    }

    /**
     * The adapter uses the application context and keeps a reference to items.
     */
    private void initAdapter() {
        this.adapter = new WidgetSetAdapter(this.getApplicationContext(),
                R.layout.listview_lockscreenwidgetset, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must be called before setContentView; here it drops the title bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock_screen_widget);

        listView = (ListView) findViewById(R.id.forLockScreenWidgetSet_listView);
        previewImage = (ImageView) findViewById(R.id.forLockScreenWidgetSet_preview);
        topIcon = (ImageView) findViewById(R.id.forLockScreenWidgetSet_topPositionIcon);
        centerIcon = (ImageView) findViewById(R.id.forLockScreenWidgetSet_centerPositionIcon);
        bottomIcon = (ImageView) findViewById(R.id.forLockScreenWidgetSet_bottomPositionIcon);
        alphaSeekBar = (SeekBar) findViewById(R.id.forLockScreenWidgetSet_alphaSeekBar);

        // Order matters. Settings load before the seek bar and checkmarks draw them, and items and
        // the adapter must both exist before selectItem runs.
        loadSettings();
        initAlphaSeekBar();
        selectPosition();
        initItems();
        initAdapter();
        selectItem(typeId);
        applyDesign();
    }

    /**
     * The broadcast carries no extras; the new values exist only in the preferences saved just
     * before it.
     */
    public void sendChangeBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.elvero.music.ACTION_LOCKSCREENWIDGET_CHANGE_DESIGN");
        this.sendBroadcast(intent);

    }

    @Override
    public void onThemeChanged() {
        applyDesign();
    }

    /**
     * Runs from onCreate and on every theme change. The null check skips styling while the seek
     * bar isn't bound. The thumb and progress drawables come from the current theme index.
     */
    public void applyDesign() {
        if (alphaSeekBar != null) {
            int index = ThemeManager.getThemeIndex(getApplicationContext());
            alphaSeekBar.setThumb(getResources().getDrawable(ThemeManager.getThumbDrawable(index)));
            alphaSeekBar.setProgressDrawable(getResources().getDrawable(
                    ThemeManager.getProgressDrawable(index)));
        }
    }

    /**
     * Done saves, broadcasts and closes the screen. The position buttons map top to 2, center to 1
     * and bottom to 0, and redraw the checkmarks without saving.
     */
    public void mOnClick(View v) {
        switch (v.getId()) {
            case R.id.forLockScreenWidgetSet_doneButton :
                saveSettings();
                sendChangeBroadcast();
                finish();
                break;
            case R.id.forLockScreenWidgetSet_topButton :
                position = 2;
                selectPosition();
                break;
            case R.id.forLockScreenWidgetSet_centerButton :
                position = 1;
                selectPosition();
                break;
            case R.id.forLockScreenWidgetSet_bottomButton :
                position = 0;
                selectPosition();
                break;
        }
    }

    /**
     * Both listeners are created with this activity at construction, before onCreate binds the
     * views they touch.
     */
    final SeekBar.OnSeekBarChangeListener seekListener = new SeekBarChangeListener(this);
    final AdapterView.OnItemClickListener itemListener = new ItemClickListener(this);

    @Override
    public void onBackPressed() {
        // Back saves and broadcasts just as done does, so leaving the screen either way keeps the
        // choices.
        saveSettings();
        this.sendChangeBroadcast();
        super.onBackPressed();
    };
}
