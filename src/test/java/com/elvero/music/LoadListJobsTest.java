/*
 * Tests the saved-list screen reached from the drawer's Load button: listing, loading, deleting
 * and leaving it. DrawerJobsTest's static helpers open the app, filter and save; the checks then
 * compare the screen's rows with the rows read straight from SavedListTableDao, so both what is
 * shown and what is stored are covered. Each test assigns the phone field first, because the
 * instance helpers read it.
 */
package com.elvero.music;

import static com.elvero.music.DrawerJobsTest.dialog;
import static com.elvero.music.DrawerJobsTest.items;
import static com.elvero.music.DrawerJobsTest.laidOut;
import static com.elvero.music.DrawerJobsTest.open;
import static com.elvero.music.DrawerJobsTest.save;
import static com.elvero.music.DrawerJobsTest.search;
import static com.elvero.music.DrawerJobsTest.string;
import static com.elvero.music.DrawerJobsTest.text;
import static com.elvero.music.DrawerJobsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.database.dao.SavedListTableDao;
import com.elvero.music.loadlist.ListItem;
import com.elvero.music.loadlist.LoadListActivity;
import com.elvero.music.main.MainActivity;
import com.elvero.music.util.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadListJobsTest {
	Phone phone;

	/** Opens the load-list screen from the drawer's Load button. */
	LoadListActivity openLoad() {
		phone.tap(R.id.listMenu_loadButton);
		// Asserting before the cast makes a tap that opened nothing fail with a clear message
		// instead of a ClassCastException.
		assertTrue(phone.top() instanceof LoadListActivity);
		return (LoadListActivity) phone.top();
	}

	ListView lists() {
		return view(phone, R.id.forLoadList_listview);
	}

	/** The rows of the screen as "title date". */
	List<String> rows() {
		ListView list = laidOut(lists());
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Title and date are joined by one space, so a row reads as the title, a space and the
			// formatted date.
			rows.add(text(row, R.id.forLoadListListView_title) + " " + text(row, R.id.forLoadListListView_date));
		}
		return rows;
	}

	void tapList(int position) {
		ListView list = laidOut(lists());
		// Here position indexes the laid-out children, which equals the adapter position only
		// while the list is at its top; it is passed as the id as well.
		list.performItemClick(list.getChildAt(position), position, position);
		phone.settle();
	}

	void tapDelete(int position) {
		phone.tap(laidOut(lists()).getChildAt(position).findViewById(R.id.forLoadListListView_deleteButton));
	}

	List<String> savedTitles() {
		List<String> titles = new ArrayList<>();
		// Reads the stored lists directly, bypassing the screen; the elements come back untyped
		// and are cast to ListItem.
		for (Object o : new SavedListTableDao(phone.app).getAllSaves()) {
			titles.add(((ListItem) o).getTitle());
		}
		return titles;
	}

	@Test
	public void itListsTheSavedLists() throws Exception {
		phone = open();
		openLoad();
		assertEquals(List.of(), rows());
		// With nothing saved, the list is empty and the no-list message shows.
		assertEquals(View.VISIBLE, view(phone, R.id.forLoadList_noListInfo).getVisibility());
		phone.back();

		save(phone, "All three");
		search(phone, "anna");
		save(phone, "Anna only");
		openLoad();
		String today = DateFormatUtils.formatDate(phone.app, System.currentTimeMillis());
		// Lists show in the order they were saved, each dated today.
		assertEquals(List.of("All three " + today, "Anna only " + today), rows());
		assertEquals(View.GONE, view(phone, R.id.forLoadList_noListInfo).getVisibility());
	}

	@Test
	public void loadingAListMakesItThePlaylist() throws Exception {
		phone = open();
		search(phone, "anna");
		save(phone, "Anna only");
		// Search is closed so the drawer shows all three again, and loading visibly shrinks it to
		// two.
		phone.tap(R.id.listMenu_closeSearchButton);
		LoadListActivity load = openLoad();
		tapList(0);
		assertEquals(string(R.string.forLoadList_loadListDialogContent), text(dialog().getWindow().getDecorView(), R.id.forDialog_Info));
		phone.tap(dialog().findViewById(R.id.forDialog_okTextView));
		// Confirming returns RESULT_OK to the drawer, which takes the loaded list as its playlist.
		assertEquals(Activity.RESULT_OK, shadowOf(load).getResultCode());
		assertEquals(string(R.string.forMakeList_makeDoneMessage), ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof MainActivity);
		assertEquals(List.of("Morning Light", "Night Drive"), items(phone));
		assertEquals("Morning Light", text(phone.top().getWindow().getDecorView(), R.id.musicTitle_TextView));

		// After the app is killed and launched again the drawer still holds the two loaded tracks.
		phone.leaveAndKill(); // the loaded list is still the playlist after a restart
		phone.launch();
		assertEquals(List.of("Morning Light", "Night Drive"), items(phone));
	}

	@Test
	public void aListWhoseFilesAreGoneIsDeleted() throws Exception {
		phone = open();
		search(phone, "drive");
		save(phone, "Drive");
		// The "drive" filter leaves one row, Night Drive; deleting its file leaves the saved list
		// with no file that exists.
		assertTrue(new File(((MusicItem) DrawerJobsTest.list(phone).getItemAtPosition(0)).getPath()).delete());
		phone.tap(R.id.listMenu_closeSearchButton);
		LoadListActivity load = openLoad();
		tapList(0);
		phone.tap(dialog().findViewById(R.id.forDialog_okTextView));
		assertEquals(string(R.string.forLoadList_noMusicInList), ShadowToast.getTextOfLatestToast());
		// The screen stays open, and the list is dropped from both the screen and the table.
		assertTrue(phone.top() == load);
		assertEquals(List.of(), rows());
		assertEquals(View.VISIBLE, view(phone, R.id.forLoadList_noListInfo).getVisibility());
		assertEquals(List.of(), savedTitles());
		phone.back();
		// The drawer's own list keeps its three rows.
		assertEquals(3, items(phone).size());
	}

	@Test
	public void deleteAsksThenRemovesTheList() throws Exception {
		phone = open();
		save(phone, "First");
		save(phone, "Second");
		openLoad();
		tapDelete(0);
		// Cancel keeps both lists on screen and in the table.
		phone.tap(dialog().findViewById(R.id.forDialog_cancelTextView));
		assertEquals(2, rows().size());
		assertEquals(List.of("First", "Second"), savedTitles());

		tapDelete(1);
		// Deleting asks first; only after OK is the second list removed from the screen and the
		// table.
		assertEquals(string(R.string.forLoadList_deleteListDialogContent), text(dialog().getWindow().getDecorView(), R.id.forDialog_Info));
		phone.tap(dialog().findViewById(R.id.forDialog_okTextView));
		assertEquals(string(R.string.forLoadList_deleteListDialogDone), ShadowToast.getTextOfLatestToast());
		assertEquals(1, rows().size());
		assertTrue(rows().get(0).startsWith("First "));
		assertEquals(List.of("First"), savedTitles());
	}

	@Test
	public void cancelOrBackLeavesNothingChanged() throws Exception {
		phone = open();
		search(phone, "anna");
		save(phone, "Anna only");
		phone.tap(R.id.listMenu_closeSearchButton);
		LoadListActivity load = openLoad();
		phone.tap(R.id.forLoadList_cancel_TextView);
		assertTrue(phone.top() instanceof MainActivity);
		// Cancel closes the screen without touching the drawer list.
		assertTrue(load.isDestroyed());
		assertEquals(3, items(phone).size());
		load = openLoad();
		phone.back();
		assertTrue(phone.top() instanceof MainActivity);
		assertTrue(load.isDestroyed());
		// Back closes it as well, with RESULT_CANCELED, and the saved list stays stored.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(load).getResultCode());
		assertEquals(3, items(phone).size());
		assertEquals(List.of("Anna only"), savedTitles());
	}
}
