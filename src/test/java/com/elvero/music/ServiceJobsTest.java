/*
 * Drives the app on a simulated phone under Robolectric to check what the playback service shows
 * outside the main screen: the notification, the home-screen widget and the lock-screen widget,
 * plus how playback reacts to calls, unplugged headphones and leaving the app. Each test begins
 * with start() and then reads the views the system holds for the app through Robolectric shadows
 * of the notification, app-widget and window managers. It taps those views with press(), which
 * settles the phone afterwards so the intents and broadcasts the click sent get handled. Playback
 * state is always read from the PlayerManager instance that getInstance returns, so every check
 * sees the same player.
 */
package com.elvero.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.music.main.MainActivity;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.service.MusicService;
import com.elvero.music.widget.Widget4x1Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

	/** The app as a user starts it, past the splash screen. */
	static Phone start() throws Exception {
		// A phone's player refuses calls its state does not allow, as the device's does.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// The shadow's create listener is set first so that it applies to every player made from
		// here on, including the one the app makes while starting.
		Phone phone = Phone.start(null);
		phone.advance(2000);
		return phone;
	}

	static String text(View root, int id) {
		// A missing id makes getText throw a NullPointerException, and an id that names another
		// kind of view makes the cast fail, so a wrong id fails the test loudly.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static int image(View root, int id) {
		// Returns the resource id Robolectric recorded when the drawable was created, so
		// assertions compare against R.drawable or R.xml ids and not against pixels.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The player notification as the user sees it, or null. */
	static View notification(Phone phone) {
		// Each call inflates the notification's RemoteViews into a new FrameLayout, so a tree from
		// an earlier call keeps showing the state of that time; re-read the notification after
		// every press.
		Notification n = shadowOf((NotificationManager) phone.app.getSystemService(NotificationManager.class)).getNotification(1070);
		return n == null ? null : n.contentView.apply(phone.app, new FrameLayout(phone.app));
	}

	/** The lock screen widget's window, or null. */
	static View lockWidget(WindowManager wm) {
		// The lock widget's window is recognised by the song view it contains, and the first match
		// wins; null means no such window is attached now.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (v.findViewById(R.id.forLockScreenWidget_song) != null) {
				return v;
			}
		}
		return null;
	}

	static boolean playing() {
		return PlayerManager.getInstance().isPlaying();
	}

	/** Taps a view that the system shows for the app (notification, widget), then lets the phone react. */
	static void press(Phone phone, View root, int id) {
		// performClick returns true only when a click listener ran, so the assertion fails if the
		// view has no handler attached.
		assertTrue(root.findViewById(id).performClick());
		phone.settle();
	}

	@Test
	public void notificationShowsTheTrackAndItsButtonsControlPlayback() throws Exception {
		Phone phone = start();
		// Playback has to start before the notification is posted, which is why nothing is read
		// from it until this tap.
		phone.tap(R.id.togglePlay_Button);
		View n = notification(phone);
		assertEquals("River Song", text(n, R.id.noti_title));
		assertEquals("Carl Dune", text(n, R.id.noti_artist));
		assertEquals(R.drawable.cd_list_noalbumart_128, image(n, R.id.noti_albumart_cd_frame));
		// While music plays, the toggle shows pause and the left button acts as previous.
		assertEquals(R.drawable.controller_pause_noti, image(n, R.id.noti_toggleplay_Button));
		assertEquals(R.drawable.controller_prev_noti, image(n, R.id.noti_prev_Button));

		// Next moves one track forward and previous moves back, so the title returns to the first
		// track.
		press(phone, n, R.id.noti_next_Button);
		assertEquals("Morning Light", text(notification(phone), R.id.noti_title));
		press(phone, notification(phone), R.id.noti_prev_Button);
		assertEquals("River Song", text(notification(phone), R.id.noti_title));
		press(phone, notification(phone), R.id.noti_toggleplay_Button);
		assertFalse(playing());
		// Re-read because n still holds the tree inflated before the pause; once paused, the
		// toggle shows play and the left button turns into exit.
		n = notification(phone);
		assertEquals(R.drawable.controller_play_noti, image(n, R.id.noti_toggleplay_Button));
		assertEquals(R.drawable.controller_exit_noti, image(n, R.id.noti_prev_Button));

		// Leave the app while playing, then exit from the notification.
		press(phone, n, R.id.noti_toggleplay_Button);
		assertTrue(playing());
		// Backing out of every activity leaves the service playing with no screen in front.
		while (phone.top() != null) {
			phone.back();
		}
		// Sending the notification's own content intent, as a tap on its body would, has to bring
		// the main activity back.
		shadowOf((NotificationManager) phone.app.getSystemService(NotificationManager.class)).getNotification(1070).contentIntent.send();
		phone.settle();
		assertTrue(phone.top() instanceof MainActivity);
		phone.back();
		// Pause first, because the left button acts as exit only while paused; exiting removes the
		// notification and stops the service.
		press(phone, notification(phone), R.id.noti_toggleplay_Button);
		press(phone, notification(phone), R.id.noti_prev_Button);
		assertFalse(playing());
		assertNull(notification(phone));
		assertNull(phone.service(MusicService.class));
	}

	@Test
	public void homeScreenWidgetShowsTheTrackAndControlsPlayback() throws Exception {
		Phone phone = start();
		// The process is killed so the widget added next is served with the app not running and
		// must take the track from saved state.
		phone.leaveAndKill();
		// Added while the app is not running: the widget shows the saved track and starts it.
		AppWidgetManager awm = AppWidgetManager.getInstance(phone.app);
		// Creating the widget makes the provider update it, and settle lets that update land
		// before the view is read.
		int id = shadowOf(awm).createWidget(Widget4x1Provider.class, R.layout.widget_musicwidget_4x1);
		phone.settle();
		View w = shadowOf(awm).getViewFor(id);
		assertEquals("River Song", text(w, R.id.for4x1Widget_default_song));
		assertEquals("Carl Dune", text(w, R.id.for4x1Widget_default_singer));
		assertEquals(R.drawable.cd_list_noalbumart, image(w, R.id.for4x1Widget_default_cdFrame));
		// Play from the widget has to start the service and the player with no activity open.
		press(phone, w, R.id.for4x1Widget_default_playButton);
		assertTrue(playing());
		phone.launch();
		phone.advance(2000);
		// While playing, the home widget's button uses the widget4x1_pause selector from R.xml;
		// the view is fetched again for every check after a press.
		assertEquals(R.xml.widget4x1_pause, image(shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_playButton));
		press(phone, shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_nextButton);
		assertEquals("Morning Light", text(shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_song));
		assertEquals("Anna Berg", text(shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_singer));
		press(phone, shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_prevButton);
		assertEquals("River Song", text(shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_song));
		press(phone, shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_playButton);
		assertFalse(playing());
		assertEquals(R.xml.widget4x1_play, image(shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_playButton));
		press(phone, shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_playButton);
		assertTrue(playing());
		// Added while the music plays, the widget shows pause; a start or a broadcast with no action changes nothing.
		int added = shadowOf(awm).createWidget(Widget4x1Provider.class, R.layout.widget_musicwidget_4x1);
		phone.settle();
		assertEquals(R.xml.widget4x1_pause, image(shadowOf(awm).getViewFor(added), R.id.for4x1Widget_default_playButton));
		// A start with no action and a broadcast to the provider with no action must both leave
		// playback running.
		phone.app.startService(new Intent(phone.app, MusicService.class));
		phone.app.sendBroadcast(new Intent(phone.app, Widget4x1Provider.class));
		phone.settle();
		assertTrue(playing());
		// The app's own controls move the widget too.
		phone.tap(R.id.togglePlay_Button);
		assertEquals(R.xml.widget4x1_play, image(shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_playButton));

		while (phone.top() != null) {
			phone.back();
		}
		// With no activity left, the album art on the widget must reopen the main activity.
		press(phone, shadowOf(awm).getViewFor(id), R.id.for4x1Widget_default_cdImage);
		assertTrue(phone.top() instanceof MainActivity);
	}

	@Test
	public void lockScreenWidgetShowsOverTheKeyguardInTheChosenStyle() throws Exception {
		Phone phone = start();
		// Opens the lock widget settings from the top activity so the chosen style is saved before
		// the lock screen appears.
		phone.top().startActivity(new Intent(phone.top(),
				com.elvero.music.widget.lockscreen.activity.SetLockScreenWidgetActivity.class));
		phone.settle();
		android.app.Activity set = phone.top();
		android.widget.ListView list = set.findViewById(R.id.forLockScreenWidgetSet_listView);
		// Row 1 is the second style; with the top button and progress 5, it should be drawn full
		// width, at the top and at half background alpha.
		list.performItemClick(null, 1, 1);
		phone.tap(R.id.forLockScreenWidgetSet_topButton);
		((android.widget.SeekBar) set.findViewById(R.id.forLockScreenWidgetSet_alphaSeekBar)).setProgress(5);
		phone.tap(R.id.forLockScreenWidgetSet_doneButton);

		phone.tap(R.id.togglePlay_Button);
		// Turning the screen off and on while playing brings the lock widget window up.
		phone.screen(false);
		phone.screen(true);
		WindowManager wm = phone.app.getSystemService(WindowManager.class);
		View v = lockWidget(wm);
		// Gravity must equal TOP|CENTER exactly, and the width must be MATCH_PARENT for the second
		// style.
		assertEquals(android.view.Gravity.TOP | android.view.Gravity.CENTER,
				((WindowManager.LayoutParams) v.getLayoutParams()).gravity);
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, v.getLayoutParams().width);
		assertEquals(0.5f, v.findViewById(R.id.forLockScreenWidget_backgournd).getAlpha(), 0.01f);
		assertEquals("River Song", text(v, R.id.forLockScreenWidget_song));
		assertEquals("Carl Dune", text(v, R.id.forLockScreenWidget_singer));
		assertEquals(R.drawable.cd_widget_circle_noalbumart, image(v, R.id.forLockScreenWidget_cdImage));

		// Taps update the same window view v in place, so its text is read from v again and not
		// from a new lookup.
		phone.tap(v.findViewById(R.id.forLockScreenWidget_nextButton));
		assertEquals("Morning Light", text(v, R.id.forLockScreenWidget_song));
		phone.tap(v.findViewById(R.id.forLockScreenWidget_prevButton));
		assertEquals("River Song", text(v, R.id.forLockScreenWidget_song));
		phone.tap(v.findViewById(R.id.forLockScreenWidget_playButton));
		assertFalse(playing());
		phone.tap(v.findViewById(R.id.forLockScreenWidget_playButton));
		assertTrue(playing());
		// Screen off removes the widget window and screen on adds it again, as long as music
		// plays.
		phone.screen(false);
		assertNull(lockWidget(wm));
		phone.screen(true);
		assertNotNull(lockWidget(wm));
		// The style is set again while the widget shows: it stays up, and the unlock takes it away.
		phone.app.sendBroadcast(new Intent("com.elvero.music.ACTION_LOCKSCREENWIDGET_CHANGE_DESIGN"));
		phone.settle();
		assertNotNull(lockWidget(wm));
		// Unlocking removes the widget; after the next screen off and on, its close button removes
		// it as well.
		phone.unlock();
		assertNull(lockWidget(wm));
		phone.screen(false);
		phone.screen(true);
		phone.tap(lockWidget(wm).findViewById(R.id.forLockScreenWidget_closeButton));
		assertNull(lockWidget(wm));
	}

	@Test
	public void callsAndUnpluggedHeadphonesPausePlayback() throws Exception {
		Phone phone = start();
		phone.tap(R.id.togglePlay_Button);
		// Ringing pauses the music at once.
		phone.call(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(playing());
		phone.call(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.call(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(playing()); // it plays on 3 seconds after the call, and the phone goes on meanwhile
		phone.advance(3000);
		assertTrue(playing());

		// The becoming-noisy broadcast, sent when headphones are unplugged, pauses playback.
		phone.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		phone.settle();
		assertFalse(playing());
		// A call while paused leaves playback paused after it.
		phone.call(TelephonyManager.CALL_STATE_RINGING);
		phone.call(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(playing());
		// Unplugged 1 second after a call ends, playback stays paused past the call's resume.
		phone.tap(R.id.togglePlay_Button);
		phone.call(TelephonyManager.CALL_STATE_RINGING);
		phone.call(TelephonyManager.CALL_STATE_IDLE);
		phone.advance(1000);
		phone.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		phone.settle();
		phone.advance(3000);
		assertFalse(playing());
	}

	@Test
	public void leavingThePlayerKeepsPlayingOrStopsAndSavesTheState() throws Exception {
		Phone phone = start();
		phone.tap(R.id.togglePlay_Button);
		// Skipping to the next track from the notification makes the track restored later differ
		// from the first one.
		press(phone, notification(phone), R.id.noti_next_Button);
		while (phone.top() != null) {
			phone.back();
		}
		// While music plays, the service outlives every activity, and playback is still on 3
		// seconds later.
		assertNotNull(phone.service(MusicService.class));
		phone.advance(3000);
		assertTrue(playing());

		phone.launch();
		phone.advance(2000);
		assertEquals("Morning Light", text(phone.top().getWindow().getDecorView(), R.id.musicTitle_TextView));
		// Repeat is changed from its default and playback paused, so the state being saved differs
		// from a fresh start.
		phone.tap(R.id.repeat_Button);
		phone.tap(R.id.togglePlay_Button);
		String repeat = text(phone.top().getWindow().getDecorView(), R.id.repeat_Button);
		String at = text(phone.top().getWindow().getDecorView(), R.id.playProgressTime_TextView);
		// Fails early if repeat still shows its default or the position is still at zero, since
		// either would let the restore check pass on defaults alone.
		assertFalse(repeat.equals("Not Repeat") || at.equals("00 : 00"));
		while (phone.top() != null) {
			phone.back();
		}
		// With playback paused, backing out of every activity stops the service, so the state has
		// to be saved by this point.
		assertNull(phone.service(MusicService.class));
		// A new process starts empty, so title, position and repeat mode can only come back from
		// saved storage.
		Phone.killProcess();
		phone.launch();
		phone.advance(2000);
		assertEquals("Morning Light", text(phone.top().getWindow().getDecorView(), R.id.musicTitle_TextView));
		assertEquals(at, text(phone.top().getWindow().getDecorView(), R.id.playProgressTime_TextView));
		assertEquals(repeat, text(phone.top().getWindow().getDecorView(), R.id.repeat_Button));
	}
}
