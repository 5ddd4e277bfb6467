/*
 * Tests the make-list screen opened from the drawer's New button. Page 0 (LEFT) browses the
 * library by folder, artist, album or add date and opens a group into its tracks; page 1 (RIGHT)
 * holds the chosen tracks, which can be removed or dragged into a new order. Helpers lay lists out
 * at a fixed 1080x1800 and settle after each action, then compare row texts, check-box drawables
 * and counts. A few checks read private state by reflection or through the PlayerManager and
 * PlaylistManager singletons.
 */
package com.elvero.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.main.MainActivity;
import com.elvero.music.makelist.MakeListActivity;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.player.playlist.PlaylistManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MakeListJobsTest {
	/**
	 * Despite the 01 and 03 in their names, these are the pager's two pages, 0 and 1, as the first
	 * test asserts.
	 */
	static final int LEFT = R.id.viewPage01_makeList_listView, RIGHT = R.id.viewPage03_makeList_listView;
	Phone phone;
	MakeListActivity screen;

	/** From the app's start: the drawer's New button opens the make-list screen. */
	void open(Phone started) throws Exception {
		phone = started;
		// Waits 3000 ms for startup before tapping New, without checking that the drawer opened.
		phone.advance(3000);
		phone.tap(R.id.listMenu_newButton);
		screen = (MakeListActivity) phone.top();
	}

	ListView list(int id) {
		ListView l = screen.findViewById(id);
		// Exact 1080x1800 specs give rows regardless of the test screen's size; rows beyond 1800
		// px would not become children.
		l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 1080, 1800);
		phone.settle(); // the rows' art loads
		return l;
	}

	View row(int id, int pos) {
		return list(id).getChildAt(pos);
	}

	/** The shown rows, each as its visible texts joined by " | ". */
	List<String> rows(int id) {
		ListView l = list(id);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < l.getChildCount(); i++) {
			out.add(texts(l.getChildAt(i)));
		}
		return out;
	}

	static String texts(View v) {
		// Hidden views add nothing, so GONE check boxes or art do not show up in the joined text.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		// A child's text gets a " | " separator only when both the text so far and the child's
		// text are non-empty; a view that is neither a TextView nor a ViewGroup yields "". A row
		// whose title, artist and folder texts are visible becomes "title | artist | folder".
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			sb.append(sb.length() > 0 && !t.isEmpty() ? " | " : "").append(t);
		}
		return sb.toString();
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	void tapRow(int id, int pos) {
		ListView l = list(id);
		// Position doubles as the id and indexes laid-out children, so it matches the adapter only
		// while the list is at its top.
		l.performItemClick(l.getChildAt(pos), pos, pos);
		phone.settle();
	}

	/** Taps the checkbox of a row of page 0 (or the check-all box when pos is -1). */
	void check(int pos) {
		(pos < 0 ? screen.findViewById(R.id.viewPage01_makeList_allCheckbox) : row(LEFT, pos).findViewById(R.id.forMakelist01_checkbox)).performClick();
		phone.settle();
	}

	boolean checked(int pos) {
		CheckBox box = row(LEFT, pos).findViewById(R.id.forMakelist01_checkbox);
		// A box counts as checked only when its button drawable was created from the pressed
		// resource.
		return shadowOf(box.getButtonDrawable()).getCreatedFromResId() == R.drawable.btn_list_check_press;
	}

	static int drawableOf(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	String chosenTitle(int n) {
		// For n = 2 this is the chosen-items string followed by "(2)".
		return screen.getString(R.string.forMakeList_chosenItems) + "(" + n + ")";
	}

	/** Dispatches a touch to the chosen list at the middle of the given view, or at a row's middle. */
	void touch(int action, View at) {
		ListView l = list(RIGHT);
		int[] lp = new int[2], vp = new int[2];
		l.getLocationInWindow(lp);
		at.getLocationInWindow(vp);
		// The centre of the target view in the chosen list's window coordinates, because the event
		// is dispatched to the list itself, where removal and dragging are handled.
		float x = vp[0] - lp[0] + at.getWidth() / 2f, y = vp[1] - lp[1] + at.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		l.dispatchTouchEvent(ev);
		// Recycled after dispatch, since the event is not used again.
		ev.recycle();
		phone.settle();
	}

	/** The titles shown on page 1, top to bottom. */
	List<String> chosen() {
		ListView l = list(RIGHT);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < l.getChildCount(); i++) {
			out.add(((TextView) l.getChildAt(i).findViewById(R.id.forMakelist02_title_TextView)).getText().toString());
		}
		return out;
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField searches only the object's own class, not its superclasses;
		// setAccessible lets a private field be read.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static List<String> titles(List<?> items) {
		List<String> out = new ArrayList<>();
		for (Object o : items) {
			out.add(((MusicItem) o).getTitle());
		}
		return out;
	}

	static String date(String title) {
		// Returns the date of the first library track with that title, or null when there is none;
		// it uses the PlaylistManager instance already made by the app.
		for (Object o : PlaylistManager.getInstance(null, null).getLibrary()) {
			if (((MusicItem) o).getTitle().equals(title)) {
				return ((MusicItem) o).getDate();
			}
		}
		return null;
	}

	@Test
	public void opensOnLibraryAndChosenPages() throws Exception {
		open(Phone.start(null));
		ViewPager pager = screen.findViewById(R.id.makeList_ViewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// The screen opens on page 0 grouped by folder, with nothing chosen on page 1.
		assertEquals(0, pager.getCurrentItem());
		assertEquals(screen.getString(R.string.forMakeList_byFolder), text(R.id.viewPage01_makeList_listSelector));
		List<String> shown = rows(LEFT);
		assertEquals(2, shown.size());
		// The first folder row ends in its path, "/Music".
		assertTrue(shown.get(0), shown.get(0).startsWith("Blue Hours | ") && shown.get(0).endsWith("/Music"));
		assertTrue(shown.get(1), shown.get(1).startsWith("First Steps | "));
		assertEquals(chosenTitle(0), text(R.id.viewPage03_makeList_title));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.viewPage03_makeList_pleaseAddMusicTextView).getVisibility());
		assertTrue(rows(RIGHT).isEmpty());
	}

	@Test
	public void browseSelectorListsEachGrouping() throws Exception {
		open(Phone.start(null));
		String[] labels = { screen.getString(R.string.forMakeList_byArtist), screen.getString(R.string.forMakeList_byAlbum),
				screen.getString(R.string.forMakeList_byAddDate), screen.getString(R.string.forMakeList_byFolder) };
		// A null entry skips the row check inside the loop; folder rows are checked after it
		// instead.
		List<List<String>> expected = Arrays.asList(Arrays.asList("Anna Berg", "Carl Dune"), Arrays.asList("Blue Hours", "First Steps"),
				Arrays.asList(date("Morning Light"), date("River Song"), date("Night Drive")), null);
		// Popup positions for the four labels: 1 artist, 2 album, 3 add date and 0 folder, last so
		// the screen ends grouped by folder again.
		int[] item = { 1, 2, 3, 0 };
		for (int i = 0; i < 4; i++) {
			phone.tap(R.id.viewPage01_makeList_listSelector);
			PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			ListView menu = popup.getContentView().findViewById(R.id.forPopupWindow_ListView);
			assertEquals(4, menu.getAdapter().getCount());
			// A null view is passed, so the popup's listener must act on the position alone.
			menu.performItemClick(null, item[i], item[i]);
			phone.settle();
			assertFalse(popup.isShowing());
			assertEquals(labels[i], text(R.id.viewPage01_makeList_listSelector));
			if (expected.get(i) != null) {
				assertEquals(expected.get(i), rows(LEFT));
			}
		}
		assertEquals(2, rows(LEFT).size());
		assertTrue(rows(LEFT).get(0).startsWith("Blue Hours | "));
	}

	@Test
	public void groupShowsItsTracksAndBackReturns() throws Exception {
		open(Phone.start(null));
		check(0); // "Blue Hours" is chosen
		tapRow(LEFT, 1);
		// Inside a group the first row is "..", which has no check box, and the second folder's
		// tracks are not checked.
		assertEquals(Arrays.asList("..", "Morning Light | Anna Berg", "Night Drive | Anna Berg"), rows(LEFT));
		assertEquals(View.GONE, row(LEFT, 0).findViewById(R.id.forMakelist01_checkbox).getVisibility());
		assertFalse(checked(1));
		assertEquals(R.drawable.cd_list_noalbumart, drawableOf(row(LEFT, 1).findViewById(R.id.forMakelist01_cdFrame_ImageView)));
		tapRow(LEFT, 0); // ".."
		assertEquals(2, rows(LEFT).size());
		tapRow(LEFT, 0);
		assertEquals(Arrays.asList("..", "River Song | Carl Dune"), rows(LEFT));
		// Inside the first folder its track shows checked, because the folder itself was checked.
		assertTrue(checked(1));
		phone.back();
		// The first back leaves the group and keeps the screen; the second closes it.
		assertSame(screen, phone.top());
		assertTrue(rows(LEFT).get(1).startsWith("First Steps | "));
		phone.back();
		assertTrue(screen.isDestroyed());
		assertTrue(phone.top() instanceof MainActivity);
	}

	@Test
	public void checkingAddsAndUncheckingRemoves() throws Exception {
		open(Phone.start(null));
		check(1); // the "First Steps" folder
		// Checking a folder adds all its tracks to page 1.
		assertEquals(Arrays.asList("Morning Light", "Night Drive"), chosen());
		assertTrue(checked(1));
		assertEquals(chosenTitle(2), text(R.id.viewPage03_makeList_title));
		assertEquals(View.GONE, screen.findViewById(R.id.viewPage03_makeList_pleaseAddMusicTextView).getVisibility());
		tapRow(LEFT, 0);
		// Checking a single track inside a group adds one; checking it again removes it.
		check(1); // the track "River Song"
		assertEquals(chosenTitle(3), text(R.id.viewPage03_makeList_title));
		check(1);
		assertEquals(chosenTitle(2), text(R.id.viewPage03_makeList_title));
		check(-1); // all shown: River Song
		assertEquals(chosenTitle(3), text(R.id.viewPage03_makeList_title));
		assertTrue(checked(1));
		phone.back();
		check(-1); // the box stays checked: unchecking it at the groups removes everything
		assertEquals(chosenTitle(0), text(R.id.viewPage03_makeList_title));
		assertTrue(rows(RIGHT).isEmpty());
		check(-1);
		// Checking the box again adds all three tracks.
		assertEquals(3, rows(RIGHT).size());
		assertEquals(chosenTitle(3), text(R.id.viewPage03_makeList_title));
	}

	@Test
	public void tappingATrackPreviewsItAndPausesPlayback() throws Exception {
		phone = Phone.start(null);
		phone.advance(3000);
		phone.tap(R.id.togglePlay_Button);
		// The main player is playing before the preview starts.
		assertTrue(PlayerManager.getInstance().isPlaying());
		open(phone);
		tapRow(LEFT, 1);
		tapRow(LEFT, 1); // "Morning Light", 8 s
		MediaPlayer preview = (MediaPlayer) field(field(screen, "previewPlayer"), "player");
		assertTrue(preview.isPlaying());
		// Morning Light lasts 8000 ms and previews from a third: 8000 / 3 = 2666 ms, so the
		// position must lie in [2666, 3666).
		assertTrue(preview.getCurrentPosition() >= 8000 / 3 && preview.getCurrentPosition() < 8000 / 3 + 1000); // from a third
		// Previewing pauses the main player, and the player strip replaces the title strip.
		assertFalse(PlayerManager.getInstance().isPlaying());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.forMakeList_playerLayout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.forMakeList_titleLayout).getVisibility());
		assertEquals("Morning Light - Anna Berg", text(R.id.forMakeList_musicInfo));
		assertEquals(R.drawable.cd_list_noalbumart_128, drawableOf(screen.findViewById(R.id.forMakeList_cdFrame_ImageView)));
		phone.tap(R.id.forMakeList_stopButton);
		// Stop halts the preview and brings the title strip back.
		assertFalse(preview.isPlaying());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.forMakeList_titleLayout).getVisibility());
		tapRow(LEFT, 2); // "Night Drive"
		assertTrue(preview.isPlaying());
		assertFalse(PlayerManager.getInstance().isPlaying());
		phone.back();
		phone.back();
		assertTrue(screen.isDestroyed());
		// Leaving the screen resumes main playback.
		assertTrue(PlayerManager.getInstance().isPlaying());
	}

	@Test
	public void chosenPageButtonsRemoveAndDrag() throws Exception {
		open(Phone.start(null));
		TextView addOrRemove = screen.findViewById(R.id.viewPage03_makeList_addOrRemoveCurrentList);
		// This button toggles: it first adds every row of the current list, then removes them,
		// with its label switching between add and remove.
		phone.tap(addOrRemove);
		assertEquals(Arrays.asList("River Song", "Morning Light", "Night Drive"), chosen());
		assertEquals(chosenTitle(3), text(R.id.viewPage03_makeList_title));
		assertEquals(screen.getString(R.string.forMakeList_removeCurrentListItems), addOrRemove.getText().toString());
		phone.tap(addOrRemove);
		assertTrue(chosen().isEmpty());
		assertEquals(chosenTitle(0), text(R.id.viewPage03_makeList_title));
		assertEquals(screen.getString(R.string.forMakeList_addCurrentListItems), addOrRemove.getText().toString());
		phone.tap(addOrRemove);
		// Remove-all empties page 1 and brings back the please-add message.
		phone.tap(R.id.viewPage03_makeList_removeAllList);
		assertTrue(chosen().isEmpty());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.viewPage03_makeList_pleaseAddMusicTextView).getVisibility());
		tapRow(LEFT, 1);
		check(-1); // Morning Light, Night Drive
		// Taps ".." and then the first folder, so the next check picks River Song.
		tapRow(LEFT, 0);
		tapRow(LEFT, 0);
		check(1); // River Song
		assertEquals(Arrays.asList("Morning Light", "Night Drive", "River Song"), chosen());
		View remove = row(RIGHT, 2).findViewById(R.id.forMakelist02_removeButton);
		// The remove button is driven with DOWN and UP touches on the chosen list rather than a
		// click, since the list handles those touches.
		touch(MotionEvent.ACTION_DOWN, remove);
		touch(MotionEvent.ACTION_UP, remove);
		assertEquals(Arrays.asList("Morning Light", "Night Drive"), chosen());
		assertEquals(chosenTitle(2), text(R.id.viewPage03_makeList_title));
		// Removing River Song from page 1 also unchecks it on page 0.
		assertFalse(checked(1));
		View handle = row(RIGHT, 0).findViewById(R.id.forMakelist02_listDragger);
		// Dragging row 0's handle onto row 1 swaps the two tracks.
		touch(MotionEvent.ACTION_DOWN, handle);
		touch(MotionEvent.ACTION_MOVE, row(RIGHT, 1));
		touch(MotionEvent.ACTION_UP, row(RIGHT, 1));
		assertEquals(Arrays.asList("Night Drive", "Morning Light"), chosen());
	}

	@Test
	public void refreshRescansWithACountingDialog() throws Exception {
		open(Phone.startWith("02_river_song.mp3"));
		assertEquals(1, rows(LEFT).size());
		// A second file is installed after the screen opened, so only a refresh can show it.
		phone.install(new File(Phone.SAMPLES, "01_morning_light.mp3"), 1);
		tapRow(LEFT, 0);
		phone.tap(R.id.forMakeList_refreshListButton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The loading dialog is already closed by the time the refresh ends, and its last message
		// counts 2 of 2 files.
		assertFalse(dialog.isShowing());
		assertEquals(screen.getString(R.string.forMakeList_notifyRefreshList) + " (2/2)",
				((TextView) dialog.findViewById(R.id.simpleLoadingDialog_message)).getText().toString());
		List<String> groups = rows(LEFT);
		assertEquals(2, groups.size());
		// After the refresh the list is back at the groups, with the new second folder.
		assertTrue(groups.get(1).startsWith("First Steps | "));
		phone.back();
		assertTrue(screen.isDestroyed());
	}

	@Test
	public void doneSavesTheListForThePlayer() throws Exception {
		open(Phone.start(null));
		phone.tap(R.id.forMakeList_doneButton);
		// Done with nothing chosen shows a toast and leaves the screen open.
		assertEquals(screen.getString(R.string.forMakeList_noItemForList), ShadowToast.getTextOfLatestToast());
		assertSame(screen, phone.top());
		check(1); // Morning Light, Night Drive
		tapRow(LEFT, 0);
		check(1); // River Song
		phone.tap(R.id.forMakeList_doneButton);
		assertEquals(screen.getString(R.string.forMakeList_makeDoneMessage), ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isDestroyed());
		assertTrue(phone.top() instanceof MainActivity);
		// The player receives the chosen tracks in the order they were checked.
		assertEquals(Arrays.asList("Morning Light", "Night Drive", "River Song"), titles(PlayerManager.getInstance().getPlaylist()));
	}
}
