/*
 * Runs the browse-and-pick list of the make-list screen. refreshAdapter fills the entries list
 * with one group row per folder, artist, album or add date for sortMode (250 to 253). Clicking a
 * group swaps the list for that group's songs behind a ".." row (mode 254), and goUp rebuilds the
 * group rows. Checkbox changes reach MakeListActivity through applySelection, either directly or
 * from ListLoaderThread callbacks that hide the wait dialog shown before the thread starts.
 * initViews must run before anything that uses listView, selectorText or popupMenu.
 */
package com.elvero.music.makelist;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.dialog.LoadingDialog;
import com.elvero.music.h.ListPopup;
import com.elvero.music.h.PopupLocation;
import com.elvero.music.player.playlist.PlaylistManager;
import com.elvero.music.util.ScreenMetrics;

import java.util.ArrayList;

/**
 * <code>MakeListActivity</code>에서 Music 리스트를 관리하는 컨트롤러
 */
public class MakeListController {
    // PopupWindow
    ListPopup popupMenu;

    private ListView listView;

    // Primary views
    CheckBox allCheckBox;

    // adapter for listview
    private FileListAdapter adapter;

    /**
     * Shared with the adapter and EntryItemClickListener. Once created, it is cleared and refilled
     * but never replaced, because showFolder only calls notifyDataSetChanged on the current
     * adapter.
     */
    ArrayList entries;
    private LoadingDialog waitDialog;
    /**
     * The current grouping: 250 folder, 251 artist, 252 album or 253 add date. Both the group rows
     * and queryMusicsByMode read it.
     */
    int sortMode = 250;
    /**
     * When false, SelectAllCheckListener consumes the next all-checkbox change without calling
     * selectAll and sets the flag back to true.
     */
    boolean propagateAllCheck = true;
    /**
     * Position of the last group row opened; goUp uses it to scroll back near that row.
     */
    private int selectedIndex = 0;
    /**
     * True while group rows are shown and false inside a group. selectAll uses it to choose
     * between the whole library and a loaded list.
     */
    private boolean atRootLevel = true;
    MakeListActivity activity;
    private PlaylistManager musicLibrary;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    Handler handler = new Handler( Looper.getMainLooper() );
    AdapterView.OnItemClickListener itemClickListener = new EntryItemClickListener( this );
    private TextView selectorText;



    public MakeListController( MakeListActivity activity, PlaylistManager playlistManager ) {
        this.activity = activity;
        musicLibrary = playlistManager;
    }



    /**
     * Load ArrayList of MusicItem for folder, artist, album, addDate
     *
     * @param path
     * @param mode
     */
    ArrayList queryMusicsByMode( String path, int mode ) {
        // path is a row path built by buildListForMode in the same mode. Any mode outside 250 to
        // 253 returns null.
        ArrayList items = null;

        switch( mode ) {
            // Directory mode
            case 250:
                items = this.musicLibrary.getItemsInFolder( path );
                break;

            // Artist mode
            case 251:
                items = this.musicLibrary.getMusicByArtist( path );
                break;

            // Album mode
            case 252:
                items = this.musicLibrary.getMusicByAlbum( path );
                break;

            // AddDate mode
            case 253:
                items = this.musicLibrary.getMusicByDate( path );
                break;

            default:
                break;
        }

        return items;
    }



    /**
     * fileListNames 에 대한 entry list 를 빌드
     *
     * @param listMode
     */
    private ArrayList buildListForMode( int listMode ) {
        // Each mode pairs with the same library grouping as queryMusicsByMode, so a row's path is
        // valid there. Unknown modes give an empty list.
        ArrayList fileListNames = null;

        switch( listMode ) {
            // Artist mode
            case 251:
                fileListNames = MakeListBuilder.buildArtistList( musicLibrary.getArtists() );
                break;
            // Album mode
            case 252:
                fileListNames = MakeListBuilder.buildAlbumList( musicLibrary.getAlbums() );
                break;

            // AddDate mode
            case 253:
                fileListNames = MakeListBuilder.buildAddDateList( musicLibrary.getDates() );
                break;

            // Directory mode
            case 250:
                fileListNames = MakeListBuilder.buildFolderList( musicLibrary.getFolders() );
                break;
            default:
                fileListNames = new ArrayList();
                break;
        }

        return fileListNames;
    }



    /**
     * 경로에 해당하는 음악 하나를 담은 리스트를 반환한다. 없으면 null.
     */
    ArrayList singleMusicList( String path) {
        ArrayList items = null;
        MusicItem musicItem = musicLibrary.getItemByPath( path );

        if(musicItem == null) {
        	return null;
        }
        
        items = new ArrayList();
        items.add(musicItem);
        
        return items;
    }



    /**
     * 선택한 폴더(또는 분류)의 음원 목록을 리스트에 넣는다.
     * subtitle에 path를 넣고, 제목은 title에 넣었다.
     * @param path
     */
    private void showFolder( String path )
    {
        // The ".." row always sits at index 0 with mode 254, which onEntryClicked maps to goUp.
        entries.clear();
        entries.add( new ListEntry( "..", "", 254, true ) );
        
        ArrayList items = new ArrayList();
        // Songs come from the library grouping that matches sortMode, queried with the clicked
        // row's path.
        items.addAll( queryMusicsByMode( path, sortMode ) );
        
        for(int idx = 0, len = items.size(); idx < len; idx++) {
            MusicItem curItem = (MusicItem) items.get( idx );
            // A song that is already in the activity's song list starts checked.
            boolean bIncluded = activity.containsItem( curItem );
            
            // The album id is parsed to int here. The file path goes into the subtitle, which
            // playback and setEntrySelected both match on.
            entries.add( new ListEntry( curItem.getTitle(),  curItem.getArtist(), sortMode, false, Integer.parseInt(curItem.getAlbumId()), curItem.getPath(), bIncluded ));
        }
        
        items.clear();
        

        adapter.notifyDataSetChanged();
        // Scrolls back to the top, where the ".." row is.
        listView.setSelection( 0 );
    }



    /**
     * 음원파일경로로 선택적으로 curEntry의 checkbox를 설정하고 refresh함(여기서는 adapter)
     *
     * @param curPath
     * @param select
     */
    private void setEntrySelected( String curPath, boolean select ) {
        int count = entries.size();
        for( int i = 0; i < count; i++ ) {
            ListEntry entry = (ListEntry) entries.get( i );

            // Only the first row whose subtitle equals the path is updated and refreshed; with no
            // match, nothing changes.
            if( entry.getSubtitle().contentEquals( curPath ) ) {
                entry.setSelected( select );
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }



    /**
     * 선택 결과를 activity의 곡 목록에 반영함
     *
     * @param specifiedMList
     * @param bSelected
     */
    void applySelection( ArrayList specifiedMList, boolean bSelected ) {
        // A null list shows an error toast. Otherwise songs to select go to setSongList and songs
        // to deselect go to removeItems.
        if( specifiedMList == null ) {
            Toast.makeText( activity, "[Err] Invalid Musics", Toast.LENGTH_SHORT ).show();
        } else {
            if(bSelected) {
                activity.setSongList(specifiedMList);                
            } else {
                activity.removeItems(specifiedMList);
            }
        }
    }



    /**
     * Apply selection for all
     *
     * @param select
     */
    void selectAll( boolean select ) {
        ArrayList specifiedMList = null;

        // Every shown row's flag is set first, so the checkboxes update without waiting for any
        // loader.
        for( int i = 0, count = entries.size(); i < count; i++ ) {
            ListEntry entry = (ListEntry) entries.get( i );
            entry.setSelected( select );
        }
        
        if( isAtRootLevel() ) {
            // root level이면 전체 라이브러리에 선택을 적용함
            specifiedMList = PlaylistManager.getInstance( this.activity, null ).getLibrary();
            applySelection( specifiedMList, select );
        } else {
            // 폴더 안이면 스레드에서 목록을 불러와서 적용함
            ListLoaderThread listLoader = new ListLoaderThread( this, new SelectAllCallback( this, select ) );
            listLoader.configure(true, null);
            showWaitDialog();
            listLoader.start();
        }

        adapter.notifyDataSetChanged();
    }



    /**
     * bind listview and checkbox.
     *
     * @param view
     */
    private void bindListView( View view ) {
        listView = (ListView) view.findViewById( R.id.viewPage01_makeList_listView );
        listView.setOnItemClickListener( itemClickListener );

        allCheckBox = (CheckBox) view.findViewById( R.id.viewPage01_makeList_allCheckbox );
        allCheckBox.setOnCheckedChangeListener( new SelectAllCheckListener( this ) );
    }



    /**
     * bind SORT(정렬) button and TextView
     *
     * @param view
     */
    private void bindSelector( View view ) {
        buildSortPopup( view.findViewById( R.id.viewPage01_pageLayout ) );

        selectorText = (TextView) view.findViewById( R.id.viewPage01_makeList_listSelector );
        selectorText.setOnClickListener( new SelectorClickListener( this ) );
        selectorText.setText( activity.getString( R.string.forMakeList_byFolder ) );
        
    }



    /**
     * Build Popup actionbar to change the sort mode of the listview
     *
     * @param view
     */
    private void buildSortPopup( View view) {
        Resources resource = activity.getResources();

        // Leaves room for the four popup items plus 11 units of the dp dimension, e.g. 4 x 48 + 11
        // x 1 = 203 px when an item is 48 px and dp is 1 px.
        int height = (int) ( ( resource.getDimension( R.dimen.forPopupWindow_item_height ) * 4 )
            + ( resource.getDimension( R.dimen.dp ) * 11 ) );
        // Three quarters of the screen width, e.g. 810 px on a 1080 px screen.
        int width = (int) ( 0.75f * ScreenMetrics.getScreenWidth() );

        PopupLocation location = new PopupLocation( view, Gravity.LEFT | Gravity.TOP, 
        		(int) resource.getDimension( R.dimen.forPopupWindow_location_x ),
                (int) resource.getDimension( R.dimen.forPopupWindow_location_y ) );

        popupMenu = new ListPopup( activity, width, height, location);

        // Item ids equal the sort modes, so SortModeItemClickListener can copy the clicked id
        // straight into sortMode.
        popupMenu.addItem( 250, activity.getString( R.string.forMakeList_byFolder ), R.drawable.popupic_folder);       
        popupMenu.addItem( 251, activity.getString( R.string.forMakeList_byArtist ), R.drawable.popupic_artist);
        popupMenu.addItem( 252, activity.getString( R.string.forMakeList_byAlbum ), R.drawable.popupic_album );
        popupMenu.addItem( 253, activity.getString( R.string.forMakeList_byAddDate ), R.drawable.popupic_adddate );
        popupMenu.setOnItemClickListener( new SortModeItemClickListener( this ) );
    }



    /**
     * Show wait dialog
     */
    final void showWaitDialog()
    {
        // Each call creates a new dialog and replaces the reference. The dialog is not cancelable,
        // so it stays until hideWaitDialog.
        waitDialog = new LoadingDialog( activity, "wait" );
        waitDialog.setCancelable( false );
        waitDialog.show();
    }



    /**
     * Hide wait dialog
     * 대화상자가 없거나 보여지지 않을 때는 dismiss하지 않는다.
     */
    final void hideWaitDialog()
    {
        // Nothing is dismissed while the activity is finishing, when no dialog was ever created,
        // or when the dialog is already hidden.
        if( !activity.isFinishing() )
            if( waitDialog != null ) {
                if( waitDialog.isShowing() ) {
                    waitDialog.dismiss();
                }
            }
    }



    /**
     * entry 클릭하였을 때 listener. ".." 이면 상위로 가고, 아니면 그 폴더의 음원 목록을 보여준다.
     *
     * @param position
     */
    public void onEntryClicked( int position )
    {
        if( ((ListEntry) entries.get( position )).getMode() == 254 ) {
            goUp();
        } else {
            selectedIndex = position;
            atRootLevel = false;
            showFolder( ((ListEntry) entries.get( position )).getPath() );
        }
    }



    /**
     * Bind all views
     *
     * @param view
     */
    public void initViews( View view )
    {
        // Order matters: refreshAdapter sets the adapter on listView, which bindListView must have
        // found first.
        bindSelector( view );
        bindListView( view );

        refreshAdapter();
    }



    public void selectItem( MusicItem item )
    {
        // Checks the row whose subtitle holds this item's path; see setEntrySelected.
        setEntrySelected( item.getPath(), true );
    }

    

    public boolean isAtRootLevel() {
        return atRootLevel;
    }

    public void refreshAdapter()
    {
        if( entries == null ) {
            entries = new ArrayList();
        } else {
            entries.clear();
        }

        entries.addAll( buildListForMode( sortMode ) );
        atRootLevel = true;
        
        adapter = new EntryToggleAdapter( this, activity, R.layout.listview_make_list_subleft, entries );
        listView.setAdapter( adapter );
    }



    public void deselectItem( MusicItem item ) {
        setEntrySelected( item.getPath(), false );
    }


    
    
    
    public void goUp() {
        refreshAdapter();

        // Rows 0 to 5 leave the list at the top. Beyond that it selects two rows above the folder
        // just left, e.g. opening row 10 and going up selects row 8.
        if( selectedIndex > 5 ) {
            listView.setSelection( selectedIndex - 2 );
        }

        atRootLevel = true;
    }



    public void updateSelectorText() {
		 // Modes outside 250 to 253 leave the text unchanged.
		 if( sortMode == 253 ) {
            selectorText.setText(activity.getString( R.string.forMakeList_byAddDate ));
        } else if( sortMode == 252 ) {
            selectorText.setText(activity.getString( R.string.forMakeList_byAlbum ));
        } else if( sortMode == 251 ) {
            selectorText.setText(activity.getString( R.string.forMakeList_byArtist ));
        } else if( sortMode == 250 ) {
            selectorText.setText(activity.getString( R.string.forMakeList_byFolder ));
        }
    }
}
