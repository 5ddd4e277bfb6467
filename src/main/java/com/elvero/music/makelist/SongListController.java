/*
 * Keeps the songs chosen on the make-list page. items backs a MakeListAdapter on a
 * DragSortListView, and every add, remove or lookup matches songs by exact path. init must run
 * first, because it creates the list, the adapter and the views. The bulk add and remove of the
 * current playlist also tell the activity through addItem and removeItem, but leave refreshing to
 * the caller. appendItems and dropItems refresh the adapter and title themselves.
 */
package com.elvero.music.makelist;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.dragsortlistview.DragSortController;
import com.elvero.music.dragsortlistview.DragSortListView;
import com.elvero.music.dragsortlistview.DropListener;
import com.elvero.music.dragsortlistview.ItemRemoveCallback;
import com.elvero.music.player.playlist.PlaylistManager;

import java.util.ArrayList;

/*
 * controller for make list page.
 */

public class SongListController {
	public static final String TAG = SongListController.class.getSimpleName();	
	private DragSortListView listView;
	MakeListAdapter adapter;
	/**
	 * Holds MusicItem objects. It is created in initList, so it is null until init has run.
	 */
	ArrayList items;

	TextView addOrRemoveButton;
	private TextView removeAllButton;
	private TextView emptyHintView;
	private TextView titleView;
	/**
	 * These listeners are built during field initialisation, before the constructor body assigns
	 * activity and playlist.
	 */
	private DropListener dropListener = new ItemMoveListener(this);

	private ItemRemoveCallback removeListener = new SelectedRemoveListener(this);
	MakeListActivity activity;
	private PlaylistManager playlist;
	AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(this);
	View.OnClickListener clickListener = new RemoveItemClickListener(this);
	
	public SongListController(MakeListActivity activity, PlaylistManager playlist) {
		this.activity = activity;
		this.playlist = playlist;
	}

	//checks if an item with the given path is already added.
	private boolean containsPath(String path) {		
		boolean contains = false;		
		// A linear scan, so each lookup makes one pass over the list.
		int itemCount = items.size();
		
		for (int i = 0; i < itemCount; i++) {			
			MusicItem item = (MusicItem) items.get(i);
			
			// contentEquals makes this an exact, case-sensitive match on the path.
			if (item.getPath().contentEquals(path)) {
				contains = true;
				break;				
			}			
		}
		
		return contains;
	}
	
	//inits DSLV and list adapter.
	private void initList(View view) {
		items = new ArrayList();		
		// The adapter wraps this same list object, so later changes to items show after
		// notifyDataSetChanged.
		adapter = new MakeListAdapter(activity, R.layout.listview_make_list_subright, items);
		// The remove buttons in the rows report to clickListener.
		adapter.setOnItemRemoveListener(clickListener);
		
		listView = (DragSortListView) view.findViewById(R.id.viewPage03_makeList_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setDropListener(dropListener);
		listView.setRemoveListener(removeListener);
		
		DragSortController dragController = createDragController(listView);
		
		// The same controller serves as both the float-view manager and the touch listener for the
		// list.
		listView.setFloatViewManager(dragController);
		listView.setOnTouchListener(dragController);
		listView.setDragEnabled(true);
	}

	/**
	 * Adds every playlist item whose path is not yet listed; the activity gets the original and
	 * this list keeps a copy. The adapter and title are not refreshed here.
	 */
	final void addCurrentItems() {
		// Items are appended in the playlist's sequential order.
		ArrayList currentItems = playlist.getSequentialList();
		int currentSize = currentItems.size();

		for (int i = 0; i < currentSize; i++) {
			// Size is re-read on each pass, so an item added earlier in this loop also counts as
			// present.
			int itemSize = items.size();
			boolean inList = false;

			for (int k = 0; k < itemSize; k++) {
				if (((MusicItem) items.get(k)).getPath()
						.contentEquals(((MusicItem) currentItems.get(i))
								.getPath())) {
					inList = true;
					break;
				}
			}
			
			if (!inList) {
				// Only paths not already listed reach the activity, so within one call it hears of
				// each path at most once.
				activity.addItem((MusicItem) currentItems.get(i));
				items.add((((MusicItem) currentItems.get(i)).copy()));
			}
		}
	}

	private void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.viewPage03_makeList_title);
		emptyHintView = (TextView) view.findViewById(R.id.viewPage03_makeList_pleaseAddMusicTextView);
		addOrRemoveButton = (TextView) view.findViewById(R.id.viewPage03_makeList_addOrRemoveCurrentList);
		// The tag holds a Boolean and starts as false.
		addOrRemoveButton.setTag(false);		
		addOrRemoveButton.setOnClickListener(new ToggleAllClickListener(this));		
		removeAllButton = (TextView) view.findViewById(R.id.viewPage03_makeList_removeAllList);
		removeAllButton.setOnClickListener(new ClearAllClickListener(this));			
	}

	//adds the given items that are not in the list yet.
	private void addItems(ArrayList items) {
		int total = items.size();
		
		for (int i = 0; i < total; i++) {
			MusicItem entryCheck = (MusicItem) items.get(i);
			boolean canAdd = true;			
			// Re-read per item, so duplicates inside the given list are also added only once.
			// Items are added as-is, without copying.
			int max = this.items.size();
			
			for (int k = 0; k < max; k++) {
				if (((MusicItem) this.items.get(k)).getPath().contentEquals(entryCheck.getPath())) {
					canAdd = false;
					break;
				}				
			}			
			if (canAdd) {
				this.items.add(items.get(i));
			}		
		}
		
		adapter.notifyDataSetChanged();
		updateTitle();		
	}

	/**
	 * Removes at most one listed entry per playlist item and tells the activity. The adapter and
	 * title are not refreshed here.
	 */
	final void removeCurrentItems() {
		ArrayList currentItems = playlist.getSequentialList();
		int currentCount = currentItems.size();
		
		for (int i = 0; i < currentCount; i++ ) {		
			// Re-read on every pass, because the previous pass may have removed an entry.
			int listSize = items.size();
			
			for (int k = 0; k < listSize; k++) {				
				if (((MusicItem) items.get(k)).getPath().contentEquals(((MusicItem) currentItems.get(i)).getPath())) {
					// The activity gets the playlist's item, not the listed entry that matched it.
					activity.removeItem((MusicItem) currentItems.get(i));
					// The break right after the removal keeps k from running past the shortened
					// list.
					items.remove(k);
					break;					
				}				
			}
		}
	}
	
	private void removeItems(ArrayList items) {
		// Removes at most one entry per given item, then refreshes the list and title.
		int total = items.size();
		
		for (int i = 0; i < total; i++) {
			int max = this.items.size();
			
			for (int k = 0; k < max; k++) {
				if (((MusicItem) this.items.get(k)).getPath().contentEquals(((MusicItem) items.get(i)).getPath())) {
					this.items.remove(k);
					k--;
					break;
				}				
			}			
		}
		
		adapter.notifyDataSetChanged();
		updateTitle();
	}

	/**
	 * Called by init and by every refreshing add or remove. Callers of the bulk current-list
	 * methods must call it themselves.
	 */
	final void updateTitle() {
		// Example: three items give the chosen-items label followed by "(3)".
		titleView.setText((new StringBuilder()).
				append(activity.getString(R.string.forMakeList_chosenItems)).
				append("(").
				append(items.size()).
				append(")").toString());
		
		// The empty hint is shown only when the list has no items.
		if (items.size() == 0) {
			emptyHintView.setVisibility(View.VISIBLE);
			
		} else {
			emptyHintView.setVisibility(View.GONE);			
		}
	}

	public DragSortController createDragController(DragSortListView view) {		
		// Dragging starts from the handle view and removal from the remove button view. Both
		// sorting and removing are on.
		DragSortController dragController = new DragSortController(view);	
		dragController.setDragHandleId(R.id.forMakelist02_listDragger);
		dragController.setRemoveButtonId(R.id.forMakelist02_removeButton);
		dragController.setRemoveEnabled(true);
		dragController.setSortEnabled(true);
		dragController.setDragInitMode(0);
		dragController.setRemoveMode(0); 
		return dragController;
	}

   /**
    * Returns the live list, so changes made through it skip the adapter refresh and the title
    * update.
    */
   public ArrayList getItems() {
	   return items;
   } 
	
	public void init(View view) {
		// Add, remove and title calls use the list, adapter and views set up here, so this must
		// run first.
		initList(view);			
		initViews(view);		
		updateTitle();
	}

	/**
	 * Refreshes the adapter and title, unlike addCurrentItems, and does not tell the activity.
	 */
	public void appendItems(ArrayList items) {		
		addItems(items);		
	}
	
	public boolean containsItem(MusicItem item) {
		// Matches by path only, so a different item with the same path counts as contained.
		return containsPath(item.getPath());		
	}	

	/**
	 * Removes by path only, and the activity is not told, unlike in removeCurrentItems.
	 */
	public void dropItems(ArrayList items) {
		removeItems(items);		
	}

	/**
	 * Reads items, so init has to have run first.
	 */
	public boolean isListEmpty() {
		return items.isEmpty();
	}

}
