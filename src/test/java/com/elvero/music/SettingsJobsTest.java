/*
 * Checks the settings screens end to end on a simulated phone: equalizer, lock-screen widget
 * style, theme, font, sleep timer and information page. Each screen is reached through item 1 of
 * the main screen's settings popup and then a row of the settings list, whose positions the
 * constants name. Most tests change a setting, check its effect at once, then call restart() to
 * leave, kill the process and relaunch, and check that the choice came back from storage. The
 * PhoneEqualizer shadow gives the Equalizer a real band-level range, so band levels can be
 * asserted as numbers that are not all zero.
 */
package com.elvero.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvero.music.information.InformationActivity;
import com.elvero.music.main.MainActivity;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.player.eq.BandEqualizer;
import com.elvero.music.player.eq.EqualizerActivity;
import com.elvero.music.setting.SettingsActivity;
import com.elvero.music.widget.lockscreen.activity.SetLockScreenWidgetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Optional;

/**
 * Registering the shadow on the class makes every test here use the wider band range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsJobsTest.PhoneEqualizer.class)
public class SettingsJobsTest {
	/** The phone's equalizer hardware: bands from -15 dB to +15 dB, as phones have (Robolectric's is 0 to 0). */
	@Implements(Equalizer.class)
	public static class PhoneEqualizer extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
			// Only the level-range request is answered here, matched by comparing its parameter
			// bytes; every other parameter falls back to Robolectric's values.
			if (parameter.equals(ByteBuffer.wrap(AudioEffect.intToByteArray(Equalizer.PARAM_LEVEL_RANGE)))) {
				// Four bytes hold two shorts, minimum then maximum, in native order; rewind puts
				// the position back at 0 so the reader gets -1500 first.
				ByteBuffer range = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
				return Optional.of((ByteBuffer) range.putShort((short) -1500).putShort((short) 1500).rewind());
			}
			return super.getDefaultParameter(parameter);
		}
	}

	/**
	 * Row positions in the settings list; the tests depend on this order.
	 */
	static final int EQUALIZER = 0, LOCK_WIDGET = 1, THEME = 2, FONTS = 3, SLEEP = 4, INFORMATION = 5;

	static Phone start() throws Exception {
		Phone phone = Phone.start(null);
		phone.advance(2000); // the splash closes
		return phone;
	}

	/** A process death and a new start on the same storage and preferences. */
	static void restart(Phone phone) throws Exception {
		// Leaves and kills the process, then relaunches on the same storage; the 2000 ms advance
		// gets past the splash again.
		phone.leaveAndKill();
		phone.launch();
		phone.advance(2000);
	}

	/** The main screen's settings button, then the popup's item at the position. */
	static void popupItem(Phone phone, int position) {
		phone.tap(R.id.settings_Button);
		// The latest popup window the app showed is the settings popup just opened.
		PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
		clickRow((ListView) popup.getContentView().findViewById(R.id.forPopupWindow_ListView), position);
		phone.settle();
	}

	static void clickRow(ListView list, int position) {
		// Passes a freshly built row view together with the adapter's id, so a listener that reads
		// either gets values that match.
		list.performItemClick(rowView(list, position), position, list.getAdapter().getItemId(position));
	}

	/** The row as the list shows it now. */
	static View rowView(ListView list, int position) {
		// Passing a null convertView makes the adapter build a new row, so the row reflects the
		// adapter's state at the time of the call; call it again after any change.
		return list.getAdapter().getView(position, null, list);
	}

	static SettingsActivity openRow(Phone phone, int row) {
		// Popup item 1 opens the settings screen.
		popupItem(phone, 1);
		SettingsActivity settings = phone.find(SettingsActivity.class);
		clickRow(settingsList(settings), row);
		phone.settle();
		return settings;
	}

	static ListView settingsList(SettingsActivity settings) {
		return (ListView) settings.findViewById(R.id.forSettings_listView);
	}

	static ListView dialogList() {
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.forCheckListDialog_ListView);
	}

	static boolean checked(ListView list, int position) {
		// A row counts as checked when its check image is visible.
		return rowView(list, position).findViewById(R.id.forCheckBoxListDialogItem_checkImage).getVisibility() == View.VISIBLE;
	}

	static int resOf(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	static void tapDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** The audio effect behind the app's equalizer. */
	static Equalizer effect(Phone phone) throws Exception {
		// Reads the private equalizer field of the BandEqualizer instance by reflection, to see
		// the levels actually applied to the audio effect.
		Field f = BandEqualizer.class.getDeclaredField("equalizer");
		f.setAccessible(true);
		return (Equalizer) f.get(BandEqualizer.getInstance(phone.app, 0));
	}

	@Test
	public void equalizerBarsSetBandsAndTheSwitchAndLevelsAreKept() throws Exception {
		Phone phone = start();
		openRow(phone, EQUALIZER);
		EqualizerActivity eq = (EqualizerActivity) phone.top();
		Equalizer effect = effect(phone);
		LinearLayout bands = eq.findViewById(R.id.forEqualizer_bandsLinearLayout);
		// At least two bands are needed, because bar 1 is the one under test.
		assertTrue(effect.getNumberOfBands() > 1);
		assertEquals(effect.getNumberOfBands(), bands.getChildCount());
		SeekBar bar = (SeekBar) bands.getChildAt(1);
		// Each bar has 30 steps and starts at the middle, 15.
		assertEquals(15, bar.getProgress());
		bar.setProgress(20);
		short[] range = effect.getBandLevelRange();
		// Worked example: the range -1500 to 1500 spans 3000, or 100 per step. Progress 20 is 5
		// steps above the middle, giving 500 millibels.
		int level = 5 * ((range[1] - range[0]) / 30);
		assertEquals(level, effect.getBandLevel((short) 1));
		ImageView onOff = eq.findViewById(R.id.forEqualizer_eqActivationButton);
		// The equalizer starts switched off, and one tap turns both the icon and the effect on.
		assertEquals(R.drawable.switch_off, resOf(onOff.getDrawable()));
		phone.tap(onOff);
		assertEquals(R.drawable.switch_on, resOf(onOff.getDrawable()));
		assertTrue(effect.getEnabled());
		phone.back();

		// After the restart, bar progress, band level and the on state all have to come back.
		restart(phone);
		openRow(phone, EQUALIZER);
		eq = (EqualizerActivity) phone.top();
		effect = effect(phone);
		bands = eq.findViewById(R.id.forEqualizer_bandsLinearLayout);
		assertEquals(20, ((SeekBar) bands.getChildAt(1)).getProgress());
		assertEquals(level, effect.getBandLevel((short) 1));
		assertEquals(R.drawable.switch_on, resOf(((ImageView) eq.findViewById(R.id.forEqualizer_eqActivationButton)).getDrawable()));
		assertTrue(effect.getEnabled());
	}

	@Test
	public void equalizerWithoutAnAudioSessionShowsTheToastAndCloses() throws Exception {
		// A bare Phone with no start has never played anything, so there is no audio session; the
		// equalizer shows a toast and finishes, leaving no activity.
		Phone phone = new Phone(); // a new process: nothing has played in it yet
		phone.startActivity(null, new Intent(phone.app, EqualizerActivity.class), -1);
		phone.settle();
		assertEquals(phone.app.getString(R.string.forEqualizer_wrongSessionId), ShadowToast.getTextOfLatestToast());
		assertEquals(null, phone.top());
	}

	@Test
	public void lockScreenWidgetSettingsAreSavedAndTheWidgetFollows() throws Exception {
		Phone phone = start();
		openRow(phone, LOCK_WIDGET);
		SetLockScreenWidgetActivity set = (SetLockScreenWidgetActivity) phone.top();
		ListView styles = set.findViewById(R.id.forLockScreenWidgetSet_listView);
		// There are two styles, and the first is checked by default.
		assertEquals(2, styles.getAdapter().getCount());
		ImageView preview2 = rowView(styles, 1).findViewById(R.id.forLockScreenWidgetSet_previewImage);
		assertEquals(R.drawable.lockscreen_widget_type_2, resOf(preview2.getDrawable()));
		ImageView check = rowView(styles, 0).findViewById(R.id.forLockScreenWidgetSet_checkbox);
		assertEquals(R.drawable.btn_list_check_press, resOf(check.getDrawable()));
		// Picking row 1 moves the check to the second style.
		clickRow(styles, 1);
		check = rowView(styles, 1).findViewById(R.id.forLockScreenWidgetSet_checkbox);
		assertEquals(R.drawable.btn_list_check_press, resOf(check.getDrawable()));
		phone.tap(R.id.forLockScreenWidgetSet_topButton);
		ImageView top = set.findViewById(R.id.forLockScreenWidgetSet_topPositionIcon);
		assertEquals(R.drawable.btn_list_check_press, resOf(top.getDrawable()));
		((SeekBar) set.findViewById(R.id.forLockScreenWidgetSet_alphaSeekBar)).setProgress(5);
		assertEquals(0.5f, ((ImageView) set.findViewById(R.id.forLockScreenWidgetSet_preview)).getAlpha(), 0.001);
		phone.tap(R.id.forLockScreenWidgetSet_doneButton);
		// Done saves the choices and returns to the settings screen.
		assertTrue(phone.top() instanceof SettingsActivity);

		// The phone is locked while music plays, and the screen comes on.
		phone.back();
		phone.tap(R.id.togglePlay_Button);
		// Restricted input mode stands for a locked phone, so the screen-on broadcast has to show
		// the widget.
		shadowOf((KeyguardManager) phone.app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		phone.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		phone.settle();
		List<View> windows = ((ShadowWindowManagerImpl) shadowOf(phone.app.getSystemService(WindowManager.class))).getViews();
		// The most recently added window is taken to be the lock widget.
		View widget = windows.get(windows.size() - 1);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) widget.getLayoutParams();
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width); // the second style
		// Only the vertical gravity bits are compared, so any horizontal gravity passes.
		assertEquals(android.view.Gravity.TOP, params.gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK);
		assertEquals(0.5f, widget.findViewById(R.id.forLockScreenWidget_backgournd).getAlpha(), 0.001);
	}

	@Test
	public void themeRecoloursThePlayerAtOnceAndStaysChosen() throws Exception {
		Phone phone = start();
		openRow(phone, THEME);
		ListView themes = dialogList();
		// Six themes; the default is row 0, and row 3 is blue.
		assertEquals(6, themes.getAdapter().getCount());
		assertTrue(checked(themes, 0)); // jeans white, the default
		assertFalse(checked(themes, 3));
		clickRow(themes, 3); // blue
		phone.settle();
		// The choice applies at once: the toast shows, and the main screen's bar, title text and
		// seek thumb turn blue with no restart.
		assertEquals(phone.app.getString(R.string.forSetAppTheme_completeApplying), ShadowToast.getTextOfLatestToast());
		MainActivity main = phone.find(MainActivity.class);
		int blue = Color.parseColor("#33B5E5");
		assertEquals(blue, ((ColorDrawable) main.findViewById(R.id.mainTitleBar).getBackground()).getColor());
		assertEquals(blue, ((TextView) main.findViewById(R.id.musicTitle_TextView)).getCurrentTextColor());
		SeekBar seek = main.findViewById(R.id.playProgress_SeekBar);
		assertEquals(R.xml.customprogressbar_blue_thumb, resOf(seek.getThumb()));

		restart(phone);
		main = phone.find(MainActivity.class);
		// After the restart the blue theme must be both applied and still checked in the dialog.
		assertEquals(blue, ((ColorDrawable) main.findViewById(R.id.mainTitleBar).getBackground()).getColor());
		openRow(phone, THEME);
		assertTrue(checked(dialogList(), 3));
	}

	@Test
	public void fontChangesTheTextViewsAtOnceAndStaysChosen() throws Exception {
		Phone phone = start();
		openRow(phone, FONTS);
		ListView fonts = dialogList();
		assertEquals(2, fonts.getAdapter().getCount());
		assertTrue(checked(fonts, 0));
		TextView title = phone.find(MainActivity.class).findViewById(R.id.musicTitle_TextView);
		Typeface appFont = title.getTypeface();
		// The app's own font is in use before any change, so the switch below can be detected.
		assertNotSame(Typeface.DEFAULT, appFont);
		clickRow(fonts, 1);
		phone.settle();
		assertEquals(phone.app.getString(R.string.forSetFonts_completeApplying), ShadowToast.getTextOfLatestToast());
		// Row 1 sets exactly Typeface.DEFAULT, checked by identity, on the view that is already
		// open.
		assertSame(Typeface.DEFAULT, title.getTypeface());

		restart(phone);
		title = phone.find(MainActivity.class).findViewById(R.id.musicTitle_TextView);
		assertSame(Typeface.DEFAULT, title.getTypeface());
		openRow(phone, FONTS);
		assertTrue(checked(dialogList(), 1));
	}

	@Test
	// Robolectric gives app code the phone's clock for System.currentTimeMillis only in instrumented packages.
	@Config(instrumentedPackages = "com.elvero.music.sleep")
	public void sleepTimerIsSetShownCancelledAndPausesPlaybackWhenItsTimeComes() throws Exception {
		Phone phone = start();
		phone.tap(R.id.repeat_Button); // one song repeats, so the music plays on until the timer
		phone.tap(R.id.togglePlay_Button);
		SettingsActivity settings = openRow(phone, SLEEP);
		EditText hours = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.myTimePicker_hourText);
		EditText minutes = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.myTimePicker_minuteText);
		// OK with no time entered shows a toast and keeps the dialog open.
		tapDialog(R.id.myTimePicker_okTextView);
		assertEquals(phone.app.getString(R.string.forSleep_pleaseInsertSleepTime), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Minus from 0 wraps the hour to 23 and plus wraps it back to 0; the minutes wrap 0 to 59
		// the same way.
		tapDialog(R.id.myTimePicker_hourMinus);
		assertEquals("23", hours.getText().toString());
		tapDialog(R.id.myTimePicker_hourPlus);
		assertEquals("0", hours.getText().toString());
		tapDialog(R.id.myTimePicker_minuteMinus);
		assertEquals("59", minutes.getText().toString());
		tapDialog(R.id.myTimePicker_minutePlus);
		assertEquals("0", minutes.getText().toString());
		minutes.setText("1"); // typed
		hours.setText(""); // emptied: no hours
		// The clock is read before OK, and the alarm must fall 60000 ms after it, within 1000 ms;
		// empty hours count as zero.
		long now = ShadowSystem.currentTimeMillis();
		tapDialog(R.id.myTimePicker_okTextView);
		phone.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(phone.app.getString(R.string.forSleep_sleepModeOn), ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) phone.app.getSystemService(Context.ALARM_SERVICE));
		long end = alarms.peekNextScheduledAlarm().triggerAtTime;
		assertEquals(now + 60000, end, 1000);
		View row = rowView(settingsList(settings), SLEEP);
		String shown = ((TextView) row.findViewById(R.id.forSettings_content_TextView)).getText().toString();
		// The row shows its label, then the end time formatted as MM/dd kk:mm, where kk is the
		// hour from 1 to 24.
		assertEquals(phone.app.getString(R.string.forSettings_setSleepModeActivateContent) + " "
				+ new java.text.SimpleDateFormat("MM/dd kk:mm").format(new java.util.Date(end)), shown);
		TextView cancel = row.findViewById(R.id.forSettings_button01);
		assertEquals(View.VISIBLE, cancel.getVisibility());

		// Cancel clears the scheduled alarm and hides the cancel button.
		phone.tap(cancel);
		assertEquals(null, alarms.peekNextScheduledAlarm());
		assertEquals(View.GONE, rowView(settingsList(settings), SLEEP).findViewById(R.id.forSettings_button01).getVisibility());

		clickRow(settingsList(settings), SLEEP);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.myTimePicker_minuteText)).setText("1");
		tapDialog(R.id.myTimePicker_okTextView);
		// Worked timing: at 30 s into a 60 s timer the alarm is not due yet, so the repeated song
		// plays on. At 61 s it fires, pauses playback, shows a toast and resets the row.
		phone.advance(30000);
		phone.fireDueAlarms();
		assertTrue(PlayerManager.getInstance().isPlaying());
		phone.advance(31000);
		phone.fireDueAlarms();
		assertFalse(PlayerManager.getInstance().isPlaying());
		assertEquals(phone.app.getString(R.string.forSleep_callSleep), ShadowToast.getTextOfLatestToast());
		row = rowView(settingsList(settings), SLEEP);
		assertEquals(phone.app.getString(R.string.forSettings_setSleepModeContent),
				((TextView) row.findViewById(R.id.forSettings_content_TextView)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.forSettings_button01).getVisibility());
	}

	@Test
	public void informationShowsTheVersionAndMailsTheContact() throws Exception {
		Phone phone = start();
		openRow(phone, INFORMATION);
		InformationActivity info = (InformationActivity) phone.top();
		// The information page shows the version text and a contact line.
		assertEquals("ver.1.0", ((TextView) info.findViewById(R.id.infoActivity_applicationInfoText)).getText().toString());
		TextView contact = info.findViewById(R.id.infoActivity_contactText);
		assertTrue(contact.getText().toString().contains("help@elvero.example"));
		// Tapping the contact sends an ACTION_SENDTO mailto intent out of the app, taken from the
		// last entry in phone.outside.
		phone.tap(contact);
		Intent mail = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:help@elvero.example", mail.getDataString());
		// Close returns to the settings screen.
		phone.tap(R.id.infoActivity_close_TextView);
		assertTrue(phone.top() instanceof SettingsActivity);
	}
}
