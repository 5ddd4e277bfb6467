/*
 * Shows every saved play list and lets the user load or delete one. onCreate opens the two
 * saved-list DAOs, binds views, fills items from the database and hands that same list to
 * LoadListAdapter, so removals made here appear after notifyDataSetChanged. Row taps go through
 * ItemClickListener and LoadConfirmDialog, which call loadMusicItems and then saveList or
 * deleteItem. Delete buttons go through DeleteClickListener and DeleteConfirmDialog to deleteItem.
 * saveList runs SaveListTask, which calls saveListToDb from runInBackground and then finishes the
 * activity with RESULT_OK.
 */
package com.elvero.music.loadlist;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.common.BaseAdActivity;
import com.elvero.music.database.dao.PlayListDao;
import com.elvero.music.database.dao.SavedListDao;
import com.elvero.music.database.dao.SavedListTableDao;
import com.elvero.music.debug.TimeLogger;
import com.elvero.music.design.ThemeListener;
import com.elvero.music.design.ThemeManager;
import com.elvero.music.player.playlist.PlaylistManager;

import java.io.File;
import java.util.ArrayList;

/**
 * 저장된 목록을 보여주고 불러오는 Activity
 */
public class LoadListActivity extends BaseAdActivity implements ThemeListener {

    ListView listView;
    ImageView upperBarLine;
    TextView titleView;

    /**
     * Owned by the activity and shared by reference with the adapter, so an index here is also a
     * row position.
     */
    ArrayList<ListItem> items;
    LoadListAdapter adapter;

    TextView noListInfoView;
    TextView cancelButton;

    /**
     * Both DAOs are created in initDatabases and closed in onDestroy; deleting a save touches both
     * with the same save id.
     */
    SavedListDao savedListDb;
    SavedListTableDao loadListDb;

    /**
     * Each listener keeps this activity so that the dialogs it opens can call back into
     * deleteItem, loadMusicItems and saveList.
     */
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(LoadListActivity.this);
    View.OnClickListener cancelListener = new CancelClickListener(LoadListActivity.this);
    View.OnClickListener deleteListener = new DeleteClickListener(LoadListActivity.this);


    /**
     * Reads the save id at position before removing the entry; after items.remove the index would
     * point at the next save or past the end. Example: with three saves, deleting position 1
     * removes its rows from both tables and leaves two items, so the empty-info text stays hidden;
     * deleting the last remaining save shows it.
     */
    void deleteItem(int position) {
        deleteItemFromDb(items.get(position).getId());
        items.remove(position);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }


    /**
     * Clears the stored play list first and then saves the loaded items' paths, so loading a save
     * replaces the old queue instead of adding to it. TimeLogger is reset first so each log line
     * measures one step.
     */
    void saveListToDb(ArrayList<MusicItem> items) {
        PlayListDao db = new PlayListDao(getApplicationContext());

        TimeLogger.resetTimer();
        db.clear();
        TimeLogger.logElapsed("delete all db");

        db.savePaths(items);
        TimeLogger.logElapsed("add list to db");
    }


    /**
     * Removes the save's rows from both DAOs, keyed by the same save id.
     */
    private void deleteItemFromDb(int id) {
        loadListDb.deleteBySaveId(id);
        savedListDb.deleteBySaveId(id);
        savedListDb.close();
    }


    /**
     * Returns the playable items of save id in stored order and prunes the save as it goes; the
     * result is empty when no path survives. Example: for paths a, b and c, where b's file is gone
     * and c has no song info, the result is [a], and b and c are deleted from the save. It uses
     * its own SavedListDao rather than savedListDb.
     */
    final ArrayList<MusicItem> loadMusicItems(int id) {
        ArrayList<MusicItem> items = new ArrayList<MusicItem>();
        SavedListDao db = new SavedListDao(getApplicationContext());

        ArrayList<String> savedPaths = db.getSavedPaths(id);
        PlaylistManager songMgr = PlaylistManager.getInstance(getApplicationContext(), null);

        // 파일이 없거나 곡 정보를 찾지 못한 경로는 저장된 목록에서 지운다
        for (String path : savedPaths) {
            File target = new File(path);

            // Missing files are skipped before the lookup, so getItemByPath is only asked about
            // paths that exist on disk.
            if (target.exists() == false) {
                db.deletePath(path);
                continue;
            }

            MusicItem item = songMgr.getItemByPath(path);

            if (item == null) {
                db.deletePath(path);
            } else {
                items.add(item);
            }
        }

        return items;
    }


    /**
     * Must run before setupList, whose fetchItems reads loadListDb.
     */
    private void initDatabases() {
        savedListDb = new SavedListDao(this);
        loadListDb = new SavedListTableDao(this);
    }


    /**
     * The null checks let this run even if a DAO was never created.
     */
    private void closeDatabases() {
        if (savedListDb != null) {
            savedListDb.close();
        }

        if (loadListDb != null) {
            loadListDb.close();
        }
    }


    private void bindViews() {
        listView = (ListView) findViewById(R.id.forLoadList_listview);
        upperBarLine = (ImageView) findViewById(R.id.forLoadList_upperBarLine);
        titleView = (TextView) findViewById(R.id.forLoadList_upperBarTextView);
        noListInfoView = (TextView) findViewById(R.id.forLoadList_noListInfo);
        cancelButton = (TextView) findViewById(R.id.forLoadList_cancel_TextView);
    }


    /**
     * Runs after bindViews, because cancelButton is null until then.
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(cancelListener);
    }


    /**
     * Rows use listview_load_list. Every row's delete button shares deleteListener and reports its
     * position through the button tag, so the listener must be set before the adapter creates
     * rows.
     */
    private void setupList() {
        items = fetchItems();
        adapter = new LoadListAdapter(this, R.layout.listview_load_list, items);
        adapter.setDeleteListener(deleteListener);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }


    /**
     * Copies the DAO result into a fresh ArrayList, so the activity owns a mutable list that
     * deleteItem can remove from.
     */
    private ArrayList<ListItem> fetchItems() {
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        items.addAll(loadListDb.getAllSaves());
        return items;
    }


    /**
     * Shows the no-list text only when no saves remain; it runs after setup and after each delete.
     */
    private void updateEmptyView() {
        if (items.size() > 0) {
            noListInfoView.setVisibility(View.GONE);
        } else {
            noListInfoView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int getAdViewId() {
        return R.id.forLoadList_bottomAdmobBanner;
    }


    /**
     * Hands off to SaveListTask with this activity as both owner and context; the task writes the
     * list and then closes the screen.
     */
    public void saveList(ArrayList<MusicItem> items) {
        String waitingMessage = "waiting";
        SaveListTask task = new SaveListTask(LoadListActivity.this, LoadListActivity.this, waitingMessage, items);
        task.execute(new Integer[]{Integer.valueOf(0)});
    }


    @Override
    public void onThemeChanged() {
        applyTheme();
    }


    /**
     * The null guard covers calls that arrive before bindViews has set the views. The title takes
     * the theme's track color and the top bar line its accent color, both looked up from the
     * stored theme index.
     */
    public void applyTheme() {
        if (titleView == null || upperBarLine == null) {
            return;
        }

        Context context = getApplicationContext();
        int theme = ThemeManager.getThemeIndex(context);
        int accentColor = ThemeManager.getAccentColor(theme);
        int trackColor = ThemeManager.getTrackColor(theme);

        titleView.setTextColor(trackColor);
        upperBarLine.setBackgroundColor(accentColor);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the custom animation replaces the default closing animation.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to come before setContentView, which the platform enforces. The
        // remaining order follows data dependencies: databases, views, listeners, list, empty
        // view, theme.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_load_list);

        initDatabases();
        bindViews();
        bindListeners();
        setupList();
        updateEmptyView();

        applyTheme();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeDatabases();
    }

}
