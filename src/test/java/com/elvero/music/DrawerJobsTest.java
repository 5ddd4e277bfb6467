/*
 * Drives the main screen's sliding music drawer through Robolectric the way a user would: dragging
 * its handle, tapping rows, searching, checking, sending, saving and making lists. Each test gets
 * a Phone, usually from open(), and then reads state back from views and from Robolectric shadows
 * for drawables, toasts and dialogs. The static helpers are also imported by LoadListJobsTest, so
 * changing their signatures or waits affects both files. Most helpers look views up again on every
 * call, because filtering and tapping rebuild the list's rows.
 */
package com.elvero.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.loadlist.LoadListActivity;
import com.elvero.music.main.MainActivity;
import com.elvero.music.main.SlidingUpPanelLayout;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.makelist.MakeListActivity;
import com.elvero.music.util.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
	/**
	 * The Phone of the running test; each test method assigns it first.
	 */
	Phone phone;

	/** Starts the app with the samples and waits until the first-install drawer has opened. */
	static Phone open() throws Exception {
		// After 2000 ms have been advanced the drawer must already be expanded, so every test
		// built on open() fails here, rather than later, if it never opened.
		Phone phone = Phone.start(null);
		phone.advance(2000);
		assertTrue(panel(phone).isExpanded());
		return phone;
	}

	static MainActivity main(Phone phone) {
		// Looked up by class instead of through phone.top(), so the drawer's views come from the
		// main screen and not from whatever screen view() would reach.
		return phone.find(MainActivity.class);
	}

	static SlidingUpPanelLayout panel(Phone phone) {
		return main(phone).findViewById(R.id.sliding_layout);
	}

	static ListView list(Phone phone) {
		return main(phone).findViewById(R.id.musicList_ListView);
	}

	static <T extends View> T view(Phone phone, int id) {
		// The generic return lets callers assign straight to ImageView, EditText and the like; a
		// wrong type fails with a ClassCastException at that assignment.
		return phone.top().findViewById(id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The list after a layout pass, so its children are the rows the user sees. */
	static ListView laidOut(ListView list) {
		// Measuring with EXACTLY specs at the list's own width and height, then laying it out at
		// its own bounds, keeps its size unchanged while making it build child rows for its
		// current data.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		return list;
	}

	/** The titles of the drawer's rows as laid out on screen. */
	static List<String> titles(Phone phone) {
		// Only laid-out children are read, so rows scrolled out of the visible height are left
		// out; items() reads the adapter to get all of them.
		ListView list = laidOut(list(phone));
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(text(list.getChildAt(i), R.id.forMusiclist_title_TextView));
		}
		return titles;
	}

	/** The titles of all the drawer's rows, shown or scrolled away. */
	static List<String> items(Phone phone) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list(phone).getCount(); i++) {
			titles.add(((MusicItem) list(phone).getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	static View row(Phone phone, String title) {
		// Called only for its layout pass, so the search below sees the current rows; the returned
		// titles are discarded.
		titles(phone);
		ListView list = list(phone);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.forMusiclist_title_TextView).equals(title)) {
				return list.getChildAt(i);
			}
		}
		// A title that is filtered out or scrolled off screen has no child row and fails the test
		// here.
		throw new AssertionError("No row " + title);
	}

	/** Taps the row; tells whether its art started spinning. */
	static boolean tapRow(Phone phone, String title) {
		ListView list = list(phone);
		View row = row(phone, title);
		// The position comes from the row view and the id from the adapter at that position, so
		// the click matches what the list itself would report.
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		// The spin is read before phone.settle(), so it reflects the state the click left, before
		// any pending work runs or the row is rebuilt.
		boolean spins = row.findViewById(R.id.forMusiclist_albumArt_ImageView).getAnimation() instanceof RotateAnimation;
		phone.settle();
		return spins;
	}

	/** Taps a row's check box (it has no click listener of its own, only a checked one). */
	static void check(Phone phone, String title) {
		row(phone, title).findViewById(R.id.forMusiclist_checkbox).performClick();
		phone.settle();
	}

	/** Drags the handle to the top (up) or to the bottom of the screen, then lets it settle. */
	static void drag(Phone phone, boolean up) {
		// Both the panel and its handle are read from the main screen, since the touches go to the
		// panel.
		View layout = panel(phone), handle = main(phone).findViewById(R.id.handle);
		int[] h = new int[2], l = new int[2];
		handle.getLocationOnScreen(h);
		layout.getLocationOnScreen(l);
		// The handle's centre in the panel's coordinates: the screen position of the handle minus
		// that of the panel, plus half its size; a 1080x60 handle at (0, 1700) in a panel at (0,
		// 0) gives (540, 1730).
		float x = h[0] - l[0] + handle.getWidth() / 2f, y = h[1] - l[1] + handle.getHeight() / 2f;
		// The target stays 5 px inside the top or bottom edge, so the drag ends within the panel.
		float to = up ? 5 : layout.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart each cover one tenth more of the way; from y = 1730 up to 5
			// the first lands at 1730 + (5 - 1730) * 1 / 10 = 1557.5.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10, 0));
		}
		// The release comes 10 ms after the last move, exactly at the target.
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
		// Lets the panel's settling run its course before isExpanded or the arrow is read.
		phone.advance(1000);
	}

	static int drawable(ImageView v) {
		// Robolectric's shadow records the resource id a drawable was created from, so drawables
		// are compared by that id.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Asserting that it shows keeps a test from reading an older dialog that was already
		// dismissed.
		assertTrue(d.isShowing());
		return d;
	}

	/** Saves the drawer's shown list under the title through the Save dialog. */
	static void save(Phone phone, String title) {
		phone.tap(R.id.listMenu_saveButton);
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.forEditTextDialog_EditText)).setText(title);
		// The title is set before OK is tapped so that the dialog can read it on the click.
		phone.tap(d.findViewById(R.id.forEditTextDialog_okTextView));
	}

	static void search(Phone phone, String query) {
		// The search layout has to be opened before its EditText is written; the settle below lets
		// the list catch up with the new query before callers read it.
		phone.tap(R.id.listMenu_activateSearchLayoutButton);
		((EditText) view(phone, R.id.listMenu_searchEditText)).setText(query);
		phone.settle();
	}

	static String string(int id) {
		// Reads from Phone.current, so it needs no Phone argument but only works once a Phone
		// exists.
		return Phone.current.app.getString(id);
	}

	@Test
	public void dragOpensAndClosesTheDrawer() throws Exception {
		phone = open();
		ImageView arrow = view(phone, R.id.handleImageView);
		// The arrow points down while the drawer is open and up once back has collapsed it; back
		// closes the drawer rather than leaving MainActivity.
		assertEquals(R.drawable.draw_handle_downside, drawable(arrow));
		phone.back();
		assertFalse(panel(phone).isExpanded());
		assertEquals(R.drawable.draw_handle_upside, drawable(arrow));
		assertTrue(phone.top() instanceof MainActivity);

		drag(phone, true);
		assertTrue(panel(phone).isExpanded());
		assertEquals(R.drawable.draw_handle_downside, drawable(arrow));
		// Rows appear in this fixed order, and a track without album art shows the placeholder CD
		// case.
		assertEquals(List.of("River Song", "Morning Light", "Night Drive"), titles(phone));
		View row = row(phone, "Morning Light");
		assertEquals("Anna Berg", text(row, R.id.forMusiclist_artist_TextView));
		assertEquals("First Steps", text(row, R.id.forMusiclist_album_TextView));
		assertEquals(R.drawable.cd_list_noalbumart, drawable(row.findViewById(R.id.forMusiclist_cdCase_ImageView)));
		assertEquals(View.GONE, view(phone, R.id.musicList_emptyListMessage).getVisibility());

		drag(phone, false);
		assertFalse(panel(phone).isExpanded());
		assertEquals(R.drawable.draw_handle_upside, drawable(arrow));
	}

	@Test
	public void anEmptyListShowsTheMessage() throws Exception {
		phone = new Phone();
		// install returns the installed file's path; deleting that file before launch leaves no
		// music to find, so the drawer opens with an empty list.
		new File(phone.install(new File(Phone.SAMPLES, "02_river_song.mp3"), 0)).delete();
		phone.launch();
		phone.advance(2000);
		assertTrue(panel(phone).isExpanded());
		assertEquals(View.VISIBLE, view(phone, R.id.musicList_emptyListMessage).getVisibility());
		assertEquals(0, list(phone).getCount());
	}

	@Test
	public void tappingARowPlaysTheLastTappedTrack() throws Exception {
		phone = open();
		TextView title = view(phone, R.id.musicTitle_TextView);
		assertEquals("River Song", title.getText().toString());
		// t is taken before the first tap so the wait below can be measured from it.
		long t = SystemClock.uptimeMillis();
		assertTrue(tapRow(phone, "Night Drive"));
		assertTrue(tapRow(phone, "Morning Light"));
		// Advancing to 1100 ms after t makes the first tap's play due; Math.max keeps the step
		// from going negative if the taps took longer. The title stays on River Song, so the
		// second tap superseded the first.
		phone.advance(Math.max(0, t + 1100 - SystemClock.uptimeMillis())); // the first tap's play was due
		assertEquals("River Song", title.getText().toString());
		phone.advance(1000);
		assertEquals("Morning Light", title.getText().toString());
		assertTrue(PlayerManager.getInstance().isPlaying());
		// Page 1 of the art pager is the second row, Morning Light.
		assertEquals(1, ((ViewPager) view(phone, R.id.musicAlbumArt_ViewPager)).getCurrentItem());
	}

	@Test
	public void tappingAGoneFileRemovesItsRow() throws Exception {
		phone = open();
		ListView list = list(phone);
		// Position 2 is Night Drive, the third row, whose file is deleted so the tap finds it
		// missing.
		String path = ((MusicItem) list.getItemAtPosition(2)).getPath();
		assertTrue(new File(path).delete());
		tapRow(phone, "Night Drive");
		assertEquals("File does not exist", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("River Song", "Morning Light"), titles(phone));
		phone.advance(1500);
		// Even 1500 ms later the player still shows the first track, so the failed tap started
		// nothing.
		assertEquals("River Song", text(main(phone).findViewById(R.id.mainPlayerLayout), R.id.musicTitle_TextView));
	}

	@Test
	public void searchFiltersAndCloseShowsAll() throws Exception {
		phone = new Phone();
		for (int i = 0; i < 4; i++) {
			phone.scan(Phone.SAMPLES); // a list longer than the screen
		}
		phone.launch();
		phone.advance(2000);
		// A mixed-case query matches case-insensitively: eight rows are two tracks in four copies
		// each, without River Song.
		search(phone, "anNA");
		assertEquals(View.VISIBLE, view(phone, R.id.listMenu_searchLinearLayout).getVisibility());
		assertEquals(8, items(phone).size());
		assertFalse(items(phone).contains("River Song"));
		((EditText) view(phone, R.id.listMenu_searchEditText)).setText("blue");
		// "blue" matches River Song alone, whose group on the make-list screen is "Blue Hours".
		assertEquals(List.of("River Song", "River Song", "River Song", "River Song"), items(phone));
		((EditText) view(phone, R.id.listMenu_searchEditText)).setText("DRIVE");
		assertEquals(List.of("Night Drive", "Night Drive", "Night Drive", "Night Drive"), items(phone));
		phone.tap(R.id.listMenu_closeSearchButton);
		assertEquals(View.GONE, view(phone, R.id.listMenu_searchLinearLayout).getVisibility());
		assertEquals(View.VISIBLE, view(phone, R.id.listMenu_listOptionLinearLayout).getVisibility());
		ListView list = list(phone);
		// Closing search restores all 12 rows, 3 tracks times 4 scans.
		assertEquals(12, list.getCount());
		titles(phone);
		// titles() lays the list out first; the list then stays scrolled to the first Night Drive,
		// the top row of the last filter, which is below the top because of the earlier copies.
		assertEquals(items(phone).indexOf("Night Drive"), list.getFirstVisiblePosition());
		assertTrue(list.getFirstVisiblePosition() > 0);
	}

	@Test
	public void checkBoxesShowTheCheckOptions() throws Exception {
		phone = open();
		View bar = view(phone, R.id.listMenu_checkOptionsLinearLayout);
		// The check bar stays hidden until some row is checked.
		assertEquals(View.GONE, bar.getVisibility());
		check(phone, "Night Drive");
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The all-check button toggles: the first click checks every row and the second unchecks
		// them; check state is read from each box's button drawable resource id.
		view(phone, R.id.listMenu_allCheckButton).performClick();
		phone.settle();
		for (String t : titles(phone)) {
			assertEquals(t, R.drawable.btn_list_check_press, shadowOf(((CheckBox) row(phone, t).findViewById(R.id.forMusiclist_checkbox)).getButtonDrawable()).getCreatedFromResId());
		}
		view(phone, R.id.listMenu_allCheckButton).performClick();
		phone.settle();
		for (String t : titles(phone)) {
			assertEquals(t, R.drawable.btn_list_check_normal, shadowOf(((CheckBox) row(phone, t).findViewById(R.id.forMusiclist_checkbox)).getButtonDrawable()).getCreatedFromResId());
		}
		phone.tap(R.id.listMenu_closeCheckOptionsButton);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.VISIBLE, view(phone, R.id.listMenu_listOptionLinearLayout).getVisibility());
	}

	@Test
	public void sendSharesTheCheckedFiles() throws Exception {
		phone = open();
		check(phone, "Night Drive");
		check(phone, "River Song");
		phone.tap(R.id.listMenu_sendButton);
		// The last intent recorded in phone.outside is the chooser that wraps the share.
		Intent chooser = phone.outside.get(phone.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals("audio/*", send.getType());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		ListView list = list(phone);
		// Although checked after Night Drive, River Song at position 0 comes first, so the URIs
		// follow list order, not check order.
		assertEquals(Uri.fromFile(new File(((MusicItem) list.getItemAtPosition(0)).getPath())), uris.get(0));

		// Two all-check clicks check and then uncheck every row, so send finds nothing: it only
		// shows a toast and records no intent.
		view(phone, R.id.listMenu_allCheckButton).performClick();
		view(phone, R.id.listMenu_allCheckButton).performClick();
		int sent = phone.outside.size();
		phone.tap(R.id.listMenu_sendButton);
		assertEquals(string(R.string.sendMusics_noMusic), ShadowToast.getTextOfLatestToast());
		assertEquals(sent, phone.outside.size());
	}

	@Test
	public void saveStoresTheShownListUnderATitle() throws Exception {
		phone = open();
		save(phone, "");
		// An empty title is refused with a toast, and nothing is stored, which is why the load
		// screen later holds exactly one list.
		assertEquals(string(R.string.forSaveList_saveListDialogContent), ShadowToast.getTextOfLatestToast());
		search(phone, "anna");
		// Saving while filtered stores only the shown rows.
		save(phone, "Anna only");
		phone.tap(R.id.listMenu_loadButton);
		LoadListActivity load = phone.find(LoadListActivity.class);
		assertTrue(phone.top() == load);
		ListView lists = load.findViewById(R.id.forLoadList_listview);
		assertEquals(1, lists.getCount());
		// The row is built straight from the adapter, so no layout pass is needed.
		View row = lists.getAdapter().getView(0, null, lists);
		assertEquals("Anna only", text(row, R.id.forLoadListListView_title));
		assertEquals(DateFormatUtils.formatDate(load, System.currentTimeMillis()), text(row, R.id.forLoadListListView_date));
	}

	@Test
	public void newMakesAListThatThePlayerTakes() throws Exception {
		phone = open();
		phone.tap(R.id.listMenu_newButton);
		assertTrue(phone.top() instanceof MakeListActivity);
		phone.back();
		assertTrue(phone.top() instanceof MainActivity);
		// Leaving the new-list screen with back keeps the three-track playlist.
		assertEquals(3, list(phone).getCount());

		phone.tap(R.id.listMenu_newButton);
		ListView folders = view(phone, R.id.viewPage01_makeList_listView);
		// A fixed 1080x1800 layout gives the folder list child rows to tap; row 1 is the second
		// folder.
		folders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
		folders.layout(0, 0, 1080, 1800);
		folders.getChildAt(1).findViewById(R.id.forMakelist01_checkbox).performClick(); // the "First Steps" folder
		phone.settle();
		phone.tap(R.id.forMakeList_doneButton);
		assertTrue(phone.top() instanceof MainActivity);
		// Done replaces the drawer list with the folder's two tracks; the pager has one page per
		// track and the player shows the first.
		assertEquals(List.of("Morning Light", "Night Drive"), titles(phone));
		ViewPager pager = view(phone, R.id.musicAlbumArt_ViewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Morning Light", text(phone.top().findViewById(R.id.mainPlayerLayout), R.id.musicTitle_TextView));
	}
}
