/*
 * Controls the main music list and its menu bar. It holds the displayed items, a backup copy used
 * while searching, and the flags shared with the listener and runnable classes in this package.
 * The constructor loads items from the player, and init must then be called with the inflated
 * layout before views are used. Search filters the backup list into the displayed list. Checking
 * items switches the menu to the check-options bar, and saving writes the displayed items to the
 * database on a worker thread.
 */
package com.elvero.music.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.database.dao.SavedListDao;
import com.elvero.music.database.dao.SavedListTableDao;
import com.elvero.music.dialog.EditTextDialog;
import com.elvero.music.dialog.LoadingDialog;
import com.elvero.music.main.albumart.MusicListAdapter;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.util.DateFormatUtils;
import com.elvero.music.util.FileUtils;

import java.util.ArrayList;

public class MusicListController {
	LinearLayout optionLayout, searchLayout, checkOptionsLayout;
	TextView loadButton, saveButton, newButton, searchToggleButton, sendButton, emptyMessage;
	ListView listView;
	EditText searchEditText;
	CheckBox allCheckBox;
	MainActivity activity;
	MusicListAdapter adapter;
	PlayerManager player;
	/**
	 * displayedItems is the list the adapter shows. backupItems holds the full list while search
	 * mode is on.
	 */
	ArrayList backupItems, displayedItems;
	Context context;
	/**
	 * Index into backupItems used to restore scrolling after a search. It is set by filter or
	 * selectMusic.
	 */
	int scrollPosition = 0;
	boolean searchMode = false, scrolledToMatch = false;
	/**
	 * Bound to the main looper, so posted playback runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Filters again on each keystroke against the search-start snapshot, so deleting
			// characters widens the results again.
			filter(s.toString());
			adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	CompoundButton.OnCheckedChangeListener checkedListener = new CheckAllListener(this);
	View.OnClickListener clickListener = new MenuClickListener(this);

	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	/**
	 * One shared instance, so ItemClickListener can cancel a pending play before it posts a new
	 * one.
	 */
	PendingPlayRunnable playRunnable = new PendingPlayRunnable(this);

	/**
	 * Rebuilds displayedItems from backupItems, keeping each item whose title, artist or album
	 * contains the query, ignoring case. Example: backup [Blue, Red, Blues] with query "blu" gives
	 * [Blue, Blues] and scrollPosition 0. An empty query matches every item.
	 */
	private void filter(String string) {
		displayedItems.clear();

		String compareString = string.toLowerCase();

		MusicItem item;
		int total = backupItems.size();
		boolean scrollFlag = false;
		for (int i = 0; i < total; ++i) {
			item = (MusicItem) backupItems.get(i);
			if (item.getTitle().toLowerCase().contains(compareString) || item.getArtist().toLowerCase().contains(compareString) || item.getAlbum().toLowerCase().contains(compareString)) {
				displayedItems.add(item);
				// Only the first match sets scrollPosition, and the value recorded is its index in
				// the backup list, not in the filtered list.
				if (!scrollFlag) {
					scrolledToMatch = true;
					scrollPosition = i;
					scrollFlag = true;
				}
			}
		}

		adapter.notifyDataSetChanged();
		// The filtered view always starts at its top row.
		listView.setSelection(0);
	}

	public MusicListController(MainActivity activity, PlayerManager player) {
		this.player = player;
		this.activity = activity;
		context = activity.getApplicationContext();
		// The items are loaded before the views exist. refresh and the other view methods need
		// init to have run first.
		reloadItems();
		backupItems = new ArrayList();
	}

	private void createAdapter(ArrayList displayed) {
		adapter = new CheckableListAdapter(this, context, R.layout.listview_music_list, displayed);
	}

	/**
	 * Checks or unchecks only the items currently displayed, so in search mode any hidden items
	 * keep their state.
	 */
	void selectAll(boolean flag) {
		int size = displayedItems.size();
		for (int i = 0; i < size; ++i) {
			((MusicItem) displayedItems.get(i)).setChecked(flag);
		}
		adapter.notifyDataSetChanged();
	}

	private void findViews(View resource) {
		listView = (ListView) resource.findViewById(R.id.musicList_ListView);
		optionLayout = (LinearLayout) resource.findViewById(R.id.listMenu_listOptionLinearLayout);
		searchLayout = (LinearLayout) resource.findViewById(R.id.listMenu_searchLinearLayout);
		checkOptionsLayout = (LinearLayout) resource.findViewById(R.id.listMenu_checkOptionsLinearLayout);
		searchEditText = (EditText) resource.findViewById(R.id.listMenu_searchEditText);
		loadButton = (TextView) resource.findViewById(R.id.listMenu_loadButton);
		saveButton = (TextView) resource.findViewById(R.id.listMenu_saveButton);
		newButton = (TextView) resource.findViewById(R.id.listMenu_newButton);
		searchToggleButton = (TextView) resource.findViewById(R.id.listMenu_activateSearchLayoutButton);
		sendButton = (TextView) resource.findViewById(R.id.listMenu_sendButton);
		allCheckBox = (CheckBox) resource.findViewById(R.id.listMenu_allCheckButton);
		emptyMessage = (TextView) resource.findViewById(R.id.musicList_emptyListMessage);
	}

	/**
	 * Shows a loading dialog the user cannot cancel, then saves on a new thread. SaveListRunnable
	 * ends by dismissing the dialog.
	 */
	void saveListInBackground(String title) {
		LoadingDialog dialog = new LoadingDialog(activity, "waiting");
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new SaveListRunnable(this, title, dialog)).start();
	}

	private void bindListeners(View resource) {
		newButton.setOnClickListener(clickListener);
		loadButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		searchToggleButton.setOnClickListener(clickListener);
		sendButton.setOnClickListener(clickListener);
		resource.findViewById(R.id.listMenu_closeSearchButton).setOnClickListener(clickListener);
		resource.findViewById(R.id.listMenu_closeCheckOptionsButton).setOnClickListener(clickListener);

		searchEditText.addTextChangedListener(searchWatcher);
		allCheckBox.setOnCheckedChangeListener(checkedListener);
	}

	/**
	 * Reserves the next save id, stores the title and a formatted timestamp under it, then stores
	 * the displayed paths under the same id. Both DAOs are closed afterwards.
	 */
	void saveList(String title) {
		SavedListTableDao saveListDao = new SavedListTableDao(context);
		int id = saveListDao.nextSaveId();
		saveListDao.insertSave(id, title, DateFormatUtils.formatDate(context, System.currentTimeMillis()));

		SavedListDao savedListDao = new SavedListDao(context);
		savedListDao.savePaths(displayedItems, id);

		saveListDao.close();
		savedListDao.close();
	}

	void startAlbumRotation(View parent) {
		ImageView albumArt = (ImageView) parent.findViewById(R.id.forMusiclist_albumArt_ImageView);
		ImageView cdCase = (ImageView) parent.findViewById(R.id.forMusiclist_cdCase_ImageView);
		// Pivots at the centre of each image for one full turn lasting 900 ms. The same animation
		// object drives both the art and the case.
		Animation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(900l);
		albumArt.startAnimation(animation);
		cdCase.startAnimation(animation);
	}

	/**
	 * Records the index of the first backup item whose path equals the given path. If no item
	 * matches, scrollPosition stays unchanged.
	 */
	void selectMusic(String path) {
		int i = 0;
		for (MusicItem musicItem : (ArrayList<MusicItem>) backupItems) {
			if (musicItem.getPath().contentEquals(path)) {
				scrollPosition = i;
				break;
			}
			++i;
		}
	}

	private void setupListView() {
		refresh();
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Hides the search and option bars while the check options are shown. The visibility check
	 * makes repeated calls cheap.
	 */
	final void showCheckOptions() {
		if (checkOptionsLayout.getVisibility() != View.VISIBLE) {
			searchLayout.setVisibility(View.GONE);
			optionLayout.setVisibility(View.GONE);
			checkOptionsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Always returns to the option bar, even if the user was searching when items were checked.
	 */
	final void hideCheckOptions() {
		if (checkOptionsLayout.getVisibility() != View.GONE) {
			searchLayout.setVisibility(View.GONE);
			optionLayout.setVisibility(View.VISIBLE);
			checkOptionsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects the paths of checked items in the displayed list and hands them to the share helper
	 * with the audio MIME type, together with the send message and the no-music message.
	 */
	final void sendSelected() {
		ArrayList paths = new ArrayList();
		int size = displayedItems.size();
		for (int i = 0; i < size; ++i) {
			if (((MusicItem) displayedItems.get(i)).isChecked()) {
				paths.add(((MusicItem) displayedItems.get(i)).getPath());
			}
		}
		FileUtils.shareFiles(activity, paths, context.getString(R.string.sendMusics_sendMessage), context.getString(R.string.sendMusics_noMusic), "audio/*");
	}

	final void showSaveDialog() {
		EditTextDialog saveListDialog = new SaveListDialog(this, activity, context.getString(R.string.forSaveList_saveListDialogTitle), context.getString(R.string.forSaveList_saveListDialogContent));
		saveListDialog.setIconResource(R.drawable.ic_save);
		saveListDialog.show();
	}

	final void showOptionBar() {
		optionLayout.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.GONE);
	}

	final void showSearchBar() {
		optionLayout.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a new adapter over displayedItems and updates the empty-list message. Call this after
	 * the list object's contents change outside the adapter.
	 */
	public void refresh() {
		createAdapter(displayedItems);
		listView.setAdapter(adapter);
		updateEmptyMessage();
	}

	/**
	 * The order matters: listeners and the list view need the fields that findViews sets.
	 */
	public void init(View resource) {
		findViews(resource);
		bindListeners(resource);
		setupListView();
	}

	public void updateEmptyMessage() {
		if (displayedItems == null || displayedItems.isEmpty()) {
			emptyMessage.setVisibility(View.VISIBLE);
		} else {
			emptyMessage.setVisibility(View.GONE);
		}
	}

	public boolean isEmpty() {
		return (displayedItems == null || displayedItems.isEmpty());
	}

	/**
	 * Reuses the existing list object so the adapter, which holds the same reference, sees the new
	 * contents.
	 */
	public void reloadItems() {
		if (displayedItems == null) {
			displayedItems = new ArrayList();
		} else {
			displayedItems.clear();
		}
		displayedItems.addAll(player.getPlaylist());
	}
}
