/*
 * Exercises the main player screen as a user would, through a Phone. Each test starts the app on
 * all the samples or on named ones, waits through the splash and the first-run drawer, then taps,
 * presses, drags and advances the virtual clock. It checks what MainActivity shows against what
 * PlayerManager reports. The view helpers read from the main field, captured right after launch,
 * so they assume that activity stays alive. Playback positions follow the clock moved by
 * Phone.advance, so times in the assertions are virtual.
 */
package com.elvero.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.dialog.LoadingDialog;
import com.elvero.music.main.MainActivity;
import com.elvero.music.main.SlidingUpPanelLayout;
import com.elvero.music.main.SplashActivity;
import com.elvero.music.main.StartActivity;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.player.playlist.PlaylistManager;
import com.elvero.music.service.MusicService;
import com.elvero.music.setting.SettingsActivity;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main player screen's jobs, each run from the app's start as a user starts it (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
	Phone phone;
	MainActivity main;

	void start(String... names) throws Exception {
		// With no names every sample file is scanned. Otherwise only the named ones are installed.
		phone = names.length == 0 ? Phone.start(null) : Phone.startWith(names);
		main = phone.find(MainActivity.class);
		phone.advance(2000); // the splash closes, the drawer opens (first install)
		// A drawer still open after two seconds is closed, so every test begins with it collapsed.
		if (drawer().isExpanded()) {
			phone.back();
		}
	}

	<T extends View> T view(int id) {
		return main.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	String title() {
		return text(R.id.musicTitle_TextView);
	}

	String time() {
		return text(R.id.playProgressTime_TextView);
	}

	SlidingUpPanelLayout drawer() {
		return view(R.id.sliding_layout);
	}

	int icon() {
		// Play and pause state are told apart by the resource the toggle's drawable was created
		// from, R.xml.button_play or R.xml.button_pause.
		return shadowOf(((ImageView) view(R.id.togglePlay_Button)).getDrawable()).getCreatedFromResId();
	}

	void tap(int id) {
		phone.tap(view(id));
	}

	void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are equal and meta state is 0. The event is recycled after
		// dispatch, so a gesture is a DOWN, optional MOVE and UP sent to the same view.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Presses a view for the given time, then lifts the finger. */
	void press(int id, long ms) {
		View v = view(id);
		touch(v, MotionEvent.ACTION_DOWN, 5, 5);
		// Moves the virtual clock while the finger is down, so delayed long-press handlers run.
		// The 100 ms after lifting lets release handling finish.
		phone.advance(ms);
		touch(v, MotionEvent.ACTION_UP, 5, 5);
		phone.advance(100);
	}

	@Test
	public void startShowsTheCurrentTrackAndInvitesToTheDrawer() throws Exception {
		// Built by hand so slowStorage can hold the lock between scan and launch.
		phone = new Phone();
		phone.scan(Phone.SAMPLES);
		slowStorage();
		phone.launch();
		main = phone.find(MainActivity.class);
		// Index 0 is the launcher StartActivity, which has already been destroyed after handing
		// over.
		assertTrue(phone.activities.get(0).get() instanceof StartActivity);
		assertTrue(phone.activities.get(0).get().isDestroyed());
		assertNotNull(phone.find(SplashActivity.class));
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertTrue(loading instanceof LoadingDialog);
		assertFalse(loading.isShowing());
		// The dialog has already been dismissed, but its message still reports all three tracks
		// loaded.
		assertEquals(main.getString(R.string.forMainPlayer_loadMusicList) + " (3/3)",
				((TextView) loading.findViewById(R.id.simpleLoadingDialog_message)).getText().toString());
		assertNotNull(phone.service(MusicService.class));
		assertFalse(phone.shadowApp.getBoundServiceConnections().isEmpty());
		assertEquals("River Song", title());
		assertEquals("Carl Dune - Blue Hours", text(R.id.musicArtist_TextView));
		assertEquals("00 : 05", text(R.id.playTotalTime_TextView));
		assertEquals(R.xml.button_play, icon());
		ViewPager pager = view(R.id.musicAlbumArt_ViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		ImageView art = pager.getChildAt(0).findViewById(R.id.forAlbumArtViewPager_albumArt);
		assertEquals(R.drawable.empty_albumart, shadowOf(art.getDrawable()).getCreatedFromResId());
		assertFalse(drawer().isExpanded());
		assertNull(ShadowToast.getTextOfLatestToast());
		phone.advance(1000);
		// One more second opens the drawer, and half a second after that the hint toast appears
		// and the splash is gone.
		assertTrue(drawer().isExpanded());
		phone.advance(500);
		assertEquals(main.getString(R.string.tryDrawerMusicList), ShadowToast.getTextOfLatestToast());
		assertNull(phone.find(SplashActivity.class));
	}

	/** A large library: the storage keeps the library loader waiting until its dialog shows. */
	static void slowStorage() throws Exception {
		// Holds the private static LOCK of PlaylistManager on another thread until a shown
		// LoadingDialog is the latest dialog, or for about 3000 × 10 ms. The latch makes sure the
		// lock is taken before launch.
		Field f = PlaylistManager.class.getDeclaredField("LOCK");
		f.setAccessible(true);
		Object lock = f.get(null);
		CountDownLatch held = new CountDownLatch(1);
		Thread storage = new Thread(() -> {
			synchronized (lock) {
				held.countDown();
				for (int i = 0; i < 3000 && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog
						&& ShadowDialog.getLatestDialog().isShowing()); i++) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		// A daemon thread, so waitForAppThreads ignores it and settle does not wait for it.
		storage.setDaemon(true);
		storage.start();
		held.await();
	}

	@Test
	public void withoutMusicOrStorageTheAppCloses() throws Exception {
		// No scan, so the MediaStore is empty. The app shows a toast and closes within two
		// seconds.
		phone = new Phone();
		phone.launch();
		assertEquals(phone.app.getString(R.string.notExistMusicFileInSDCard), ShadowToast.getTextOfLatestToast());
		phone.advance(2000);
		assertNull(phone.top());
		phone = new Phone();
		phone.scan(Phone.SAMPLES);
		// A second phone has tracks this time, but the storage is unmounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		phone.launch();
		assertEquals(phone.app.getString(R.string.sdcard_not_ready), ShadowToast.getTextOfLatestToast());
		phone.advance(2000);
		assertNull(phone.top());
	}

	@Test
	public void playPauseButton() throws Exception {
		start();
		tap(R.id.togglePlay_Button);
		assertEquals(R.xml.button_pause, icon());
		// 2100 ms of play shows "00 : 02". The following pause keeps that time across another two
		// seconds.
		phone.advance(2100);
		assertEquals("00 : 02", time());
		tap(R.id.togglePlay_Button);
		assertEquals(R.xml.button_play, icon());
		phone.advance(2000);
		assertEquals("00 : 02", time());
	}

	@Test
	public void nextAndPreviousTaps() throws Exception {
		start();
		// A short press on prev from the first track wraps to the last one, page 2. next wraps
		// back.
		press(R.id.prev_Button, 10);
		assertEquals("Night Drive", title());
		ViewPager pager = view(R.id.musicAlbumArt_ViewPager);
		assertEquals(2, pager.getCurrentItem());
		press(R.id.next_Button, 10);
		assertEquals("River Song", title());
		tap(R.id.togglePlay_Button);
		press(R.id.next_Button, 10);
		assertEquals("Morning Light", title());
		assertEquals(1, pager.getCurrentItem());
		phone.advance(4000);
		assertEquals(R.xml.button_pause, icon());
		// After four seconds of play, prev restarts the current track at "00 : 00". A second prev
		// at once moves to the track before it, and playback continues.
		press(R.id.prev_Button, 10);
		assertEquals("Morning Light", title());
		assertEquals("00 : 00", time());
		press(R.id.prev_Button, 10);
		assertEquals("River Song", title());
		assertEquals(R.xml.button_pause, icon());
	}

	@Test
	public void holdingNextAndPrevious() throws Exception {
		// A single-track library, so holding next only moves within one track.
		start("03_night_drive.mp3");
		press(R.id.next_Button, 1500);
		int pos = PlayerManager.getInstance().getPosition();
		// Fast-forward moves in 5000 ms steps, unless it stops at the track's end.
		assertTrue(pos >= 5000 && (pos % 5000 == 0 || pos == PlayerManager.getInstance().getDuration()));
		// "00 : 05".substring(5) is "05", so a position of 5000 ms must read 5.
		assertEquals(pos / 1000, Integer.parseInt(time().substring(5)));
		Thread.sleep(1000);
		phone.advance(500);
		// Real and virtual time both pass after release, and the position must not move.
		assertEquals(pos, PlayerManager.getInstance().getPosition());
		press(R.id.prev_Button, 1500);
		assertEquals("00 : 00", time());
	}

	@Test
	public void seekBarDragAndSlowSeek() throws Exception {
		start();
		SeekBar bar = view(R.id.playProgress_SeekBar);
		float y = bar.getHeight() / 2f;
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y);
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f + 5, y);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f + 5, y);
		phone.settle();
		int pos = PlayerManager.getInstance().getPosition();
		// The track lasts 5 seconds, so a tap near the bar's middle lands between 2 and 4 seconds.
		assertTrue("" + pos, pos > 2000 && pos < 4000);
		assertEquals(pos / 1000, Integer.parseInt(time().substring(5)));
		touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y);
		// Moving the finger 200 px below the bar switches to slow seek, announced by a toast.
		// Dragging to the right end then moves the position only a little past pos.
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y + 200);
		assertEquals(main.getString(R.string.startSlowSeek), ShadowToast.getTextOfLatestToast());
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth(), y + 200);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), y + 200);
		phone.settle();
		int slow = PlayerManager.getInstance().getPosition();
		assertTrue(slow > pos && slow < 4000);
	}

	@Test
	public void repeatButtonModes() throws Exception {
		start();
		assertEquals("Not Repeat", text(R.id.repeat_Button));
		tap(R.id.repeat_Button);
		assertEquals("Repeat 1", text(R.id.repeat_Button));
		tap(R.id.togglePlay_Button);
		// With Repeat 1, seven seconds outlast the 5-second track, yet the same track is still
		// playing.
		phone.advance(7000);
		assertEquals("River Song", title());
		assertEquals(R.xml.button_pause, icon());
		tap(R.id.repeat_Button);
		assertEquals("Repeat All", text(R.id.repeat_Button));
		phone.advance(6000); // Morning Light
		phone.advance(8000); // Night Drive
		assertEquals("Night Drive", title());
		phone.advance(10000);
		assertEquals("River Song", title());
		assertEquals(R.xml.button_pause, icon());
		tap(R.id.repeat_Button);
		assertEquals("Not Repeat", text(R.id.repeat_Button));
		// With no repeat, 24 seconds run past the end of the list. The player ends on the first
		// track, paused.
		phone.advance(24000);
		assertEquals("River Song", title());
		assertEquals(R.xml.button_play, icon());
		assertFalse(PlayerManager.getInstance().isPlaying());
	}

	@Test
	public void shuffleButton() throws Exception {
		start();
		press(R.id.next_Button, 10);
		assertEquals("Not Shuffle", text(R.id.random_Button));
		tap(R.id.random_Button);
		assertEquals("Shuffle", text(R.id.random_Button));
		// Turning shuffle on keeps the current track and puts it on page 0. next then plays queue
		// entry 1.
		assertEquals("Morning Light", title());
		ViewPager pager = view(R.id.musicAlbumArt_ViewPager);
		assertEquals(0, pager.getCurrentItem());
		press(R.id.next_Button, 10);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(((MusicItem) PlayerManager.getInstance().getQueue().get(1)).getTitle(), title());
		tap(R.id.random_Button);
		assertEquals("Not Shuffle", text(R.id.random_Button));
	}

	@Test
	public void abRepeatButton() throws Exception {
		start();
		tap(R.id.togglePlay_Button);
		phone.advance(1000);
		tap(R.id.sectionRepeat_Button);
		// The first tap marks A about one second in, and the second marks B about two seconds
		// later. Positions then stay within [1000, 3100].
		assertEquals("A \u2192 ", text(R.id.sectionRepeat_Button));
		phone.advance(2000);
		tap(R.id.sectionRepeat_Button);
		assertEquals("A \u2192 B", text(R.id.sectionRepeat_Button));
		for (int i = 0; i < 6; i++) {
			phone.advance(500);
			int pos = PlayerManager.getInstance().getPosition();
			assertTrue("" + pos, pos >= 1000 && pos <= 3100);
		}
		tap(R.id.sectionRepeat_Button);
		assertEquals("AB Repeat", text(R.id.sectionRepeat_Button));
		phone.advance(2500);
		// The third tap clears the section, so playback runs past B.
		assertTrue(PlayerManager.getInstance().getPosition() > 3100);
	}

	@Test
	public void swipingTheAlbumArtPlaysThatTrack() throws Exception {
		start();
		tap(R.id.togglePlay_Button);
		ViewPager pager = view(R.id.musicAlbumArt_ViewPager);
		int w = pager.getWidth();
		touch(pager, MotionEvent.ACTION_DOWN, w - 10, 50);
		// Eight moves 10 ms apart carry the finger from the right edge to the left. The title
		// changes at once, while PlayerManager switches tracks only within the next 700 ms.
		for (int i = 1; i <= 8; i++) {
			phone.advance(10);
			touch(pager, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 8f, 50);
		}
		touch(pager, MotionEvent.ACTION_UP, 10, 50);
		assertEquals("Morning Light", title());
		assertEquals("River Song", PlayerManager.getInstance().getCurrentItem().getTitle());
		phone.advance(700);
		assertEquals("Morning Light", PlayerManager.getInstance().getCurrentItem().getTitle());
		assertTrue(PlayerManager.getInstance().isPlaying());
	}

	@Test
	public void lyricsShowOnTheirTrackPage() throws Exception {
		start();
		ViewGroup pager = view(R.id.musicAlbumArt_ViewPager);
		View withLyrics = null;
		int tags = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.findViewById(R.id.forAlbumArtViewPager_lyricsTag).getVisibility() == View.VISIBLE) {
				withLyrics = page;
				tags++;
			}
		}
		// Only two pages are attached, and exactly one of them carries the lyrics tag.
		assertEquals(2, pager.getChildCount()); // River Song and Morning Light
		assertEquals(1, tags);
		phone.tap(withLyrics.findViewById(R.id.forAlbumArtViewPager_albumArt));
		TextView lyrics = withLyrics.findViewById(R.id.forAlbumArtView_lyrics);
		assertTrue(lyrics.isShown());
		assertEquals("Wake up, the sun is here\nMorning light on the river", lyrics.getText().toString().trim());
		// Tapping the lyrics hides them and shows the album art again.
		phone.tap(lyrics);
		assertFalse(lyrics.isShown());
		assertTrue(withLyrics.findViewById(R.id.forAlbumArtViewPager_albumArt).isShown());
	}

	@Test
	public void settingsButtonOpensThePopup() throws Exception {
		start();
		tap(R.id.settings_Button);
		PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = popup.getContentView().findViewById(R.id.forPopupWindow_ListView);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(main.getString(R.string.setWallpaper), ((TextView) row.findViewById(R.id.forPopupWindow_itemContent)).getText().toString());
		row = list.getAdapter().getView(1, null, list);
		assertEquals(main.getString(R.string.settings), ((TextView) row.findViewById(R.id.forPopupWindow_itemContent)).getText().toString());
		// Clicks position 1 with id 1, the settings row. The popup closes and SettingsActivity is
		// on top.
		list.performItemClick(row, 1, 1);
		phone.settle();
		assertFalse(popup.isShowing());
		assertTrue(phone.top() instanceof SettingsActivity);
	}

	@Test
	public void backClosesTheDrawerThenLeavesWhilePlaybackGoesOn() throws Exception {
		phone = Phone.start(null);
		main = phone.find(MainActivity.class);
		phone.advance(2000);
		assertTrue(drawer().isExpanded());
		tap(R.id.togglePlay_Button);
		// The first back only collapses the drawer. The second finishes MainActivity, while the
		// service keeps playing.
		phone.back();
		assertFalse(drawer().isExpanded());
		assertEquals(main, phone.top());
		phone.back();
		assertTrue(main.isDestroyed());
		assertNull(phone.top());
		phone.advance(1000);
		assertNotNull(phone.service(MusicService.class));
		assertTrue(PlayerManager.getInstance().isPlaying());
		assertTrue(PlayerManager.getInstance().getPosition() >= 1000);
	}

	@Test
	public void stateIsKeptAcrossARestart() throws Exception {
		start();
		press(R.id.next_Button, 10);
		tap(R.id.togglePlay_Button);
		phone.advance(3000);
		tap(R.id.togglePlay_Button);
		tap(R.id.repeat_Button);
		tap(R.id.random_Button);
		// Statics are reset here, so the track, its position, and the repeat and shuffle modes
		// seen after relaunch must come from what the app stored.
		phone.leaveAndKill();
		phone.launch();
		main = phone.find(MainActivity.class);
		phone.advance(2000);
		assertEquals("Morning Light", title());
		assertEquals("00 : 03", time());
		assertEquals("Repeat 1", text(R.id.repeat_Button));
		assertEquals("Shuffle", text(R.id.random_Button));
	}
}
