package com.elvero.music.player.playlist;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import com.elvero.music.ApplicationClass;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.database.dao.PlayListDao;
import com.elvero.music.debug.TimeLogger;
import com.elvero.music.g.RandomState;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.util.DateFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** Manages available {@link MusicItem}s */
public class PlaylistManager {
    public final static String TAG = PlaylistManager.class.getName();
    private static Object LOCK = new Object();
    private Context context;
    private ArrayList library;
    private ArrayList sequentialList;
    private ArrayList shuffledList;
    private static PlaylistManager instance;

    /**
     * The library must be loaded before restoreSavedOrder, which matches stored paths against it.
     * The shuffled list stays null unless the saved state is RANDOM.
     */
    private PlaylistManager(Context context, ProgressListener listener) {
        this.context = context;
        library = loadLibrary(this.context, listener);
        restoreSavedOrder();

        // if the previous state was random, re-init the shuffled list
        if (AppPreferences.getRandomState(this.context) == RandomState.RANDOM) {
            // The stored path may be null, and then shuffleWithFirst only shuffles.
            String recentPlay = AppPreferences.getRecentPlayPath(this.context);
            shuffleWithFirst(recentPlay);
        }
    }

    /**
     * Gets the PlaylistManager singleton instance. The first call loads the library
     * from the MediaStore; later calls remove items whose files no longer exist.
     * @param listener notified of the loading progress, may be null
     */
    public static PlaylistManager getInstance(Context context, ProgressListener listener) {
        // The outer check lets later calls skip the lock. The context and listener are used only
        // by the call that creates the instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null)
                    instance = new PlaylistManager(context, listener);
            }
        } else {
            // This runs only when an instance already existed. The creating call does not prune,
            // because loadLibrary already skipped missing files.
            instance.pruneMissingFiles();
        }
        return instance;
    }

    public static boolean isUninitialized (){
         return instance == null;
    }

    /**
     * Returns the live list, so a caller's changes affect this manager.
     */
    public ArrayList getSequentialList() {
        return sequentialList;
    }

    public ArrayList getShuffledList() {
        return shuffledList;
    }

    /**
     * Does NOT restore (re-create and populate) the shuffled list.
     * The shuffled list must be populated by a caller that calls this function.
     * @see #shuffleWithFirst
     */
    public void restoreSavedOrder() {

        // restore the recently saved playlist using the stored paths
        PlayListDao playlistDao = new PlayListDao(context);
        ArrayList dbSequentialPaths = playlistDao.getAllPaths();

        // A new list object is made on each call, so lists returned earlier by getSequentialList
        // keep their old contents.
        sequentialList = new ArrayList();

        // if we haven't saved a sequential list order yet, use the
        // default order
        if (dbSequentialPaths.size() == 0) {
            // With no stored order, the library order is used, which is the MediaStore query's
            // sort order.
            int size = library.size();
            for (int i = 0; i < size; i++)
                sequentialList.add(((MusicItem)library.get(i)).copy());
            return;
        }

        // match up the tracks lists of tracks by path to retain all data
        // for each track
        int dbSize = dbSequentialPaths.size();
        int librarySize = library.size();
        // The outer loop runs over the stored paths, so the saved order is kept. Stored paths with
        // no library match are dropped, and a path found twice in the library is added twice. The
        // cost is dbSize times librarySize comparisons, e.g. 1000 by 1000 gives 1,000,000.
        for (int j = 0; j < dbSize; j++)
            for (int i = 0; i < librarySize; i++)
                if (((MusicItem)library.get(i)).getPath().contentEquals((CharSequence)dbSequentialPaths.get(j)))
                    sequentialList.add(((MusicItem)library.get(i)).copy());
    }

    /**
     * Builds items in the cursor's sort order and skips rows whose file does not exist. The result
     * is an empty list when the query returns null or no rows.
     */
    public static ArrayList loadLibrary(Context context, ProgressListener listener) {
        TimeLogger.resetTimer();
        ArrayList library = new ArrayList();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor allSongsCursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, null, null, null, ApplicationClass.getDefaultSortOrder());

        if (allSongsCursor == null || allSongsCursor.getCount() == 0) {
            if (allSongsCursor != null)
                allSongsCursor.close();
            return library;
        }

        int musicCount = 0;
        int totalMusicCount = allSongsCursor.getCount();

        // Position 0 exists here because the count was checked above.
        allSongsCursor.moveToPosition(0);
        boolean canMoveForward = true;
        int pathIndex      = allSongsCursor.getColumnIndex(Media.DATA);
        int idIndex        = allSongsCursor.getColumnIndex(Media._ID);
        int titleIndex     = allSongsCursor.getColumnIndex(Media.TITLE);
        int artIdIndex     = allSongsCursor.getColumnIndex(Media.ALBUM_ID);
        int artistIndex    = allSongsCursor.getColumnIndex(Media.ARTIST);
        int albumNameIndex = allSongsCursor.getColumnIndex(Media.ALBUM);
        int dateIndex      = allSongsCursor.getColumnIndex(Media.DATE_ADDED);
        String path;
        String musicId;
        String title;
        String artId;
        String artist;
        String albumFullName;
        String date;

        while (canMoveForward) {
            path = allSongsCursor.getString(pathIndex);

            // avoid adding files that do not exist!
            if (!new File(path).exists()){
                canMoveForward = allSongsCursor.moveToNext();
                continue;
            }

            musicId = allSongsCursor.getString(idIndex);
            title   = allSongsCursor.getString(titleIndex);
            artId   = allSongsCursor.getString(artIdIndex);
            artist  = allSongsCursor.getString(artistIndex);
            albumFullName = allSongsCursor.getString(albumNameIndex);

            // format the date added
            date = allSongsCursor.getString(dateIndex);
            // Items store the formatted date, so getDates and getMusicByDate work on formatted
            // strings.
            date = DateFormatUtils.formatDateString(context, date);

            // append track to the list
            library.add(new MusicItem(musicId, path, title, artId, artist, albumFullName, date, false, false));
            // Skipped rows are not counted but stay in the total, e.g. 100 rows with 3 missing
            // files end at 97 of 100.
            musicCount++;
            if (listener != null)
                listener.onProgress(musicCount, totalMusicCount);
            canMoveForward = allSongsCursor.moveToNext();
        }
        TimeLogger.logElapsed("ALL LIST");

        allSongsCursor.close();

        return library;
    }

    public ArrayList getLibrary() {
        return library;
    }

    /**
     * Any state other than NONE or RANDOM gives 0. RANDOM needs shuffleWithFirst to have run,
     * since the shuffled list is null until then.
     */
    public int getCount(RandomState random) {
        int count = 0;
        if (random == RandomState.NONE) {
            count = sequentialList.size();
        } else if (random == RandomState.RANDOM) {
            count = shuffledList.size();
        }
        return count;
    }

    /**
     * Returns a copy of the first item whose path matches, or null when none does.
     */
    public MusicItem getItemByPath(String path) {
        int libSize = library.size();
        for (int i = 0; i < libSize; i++) {
            if (((MusicItem)library.get(i)).getPath().contentEquals(path)) {
                return ((MusicItem)library.get(i)).copy();
            }
        }
        return null;
    }

    /**
     * Returns the list element itself, not a copy. The result is null for other states, an empty
     * list or a position at or past the size.
     */
    public MusicItem getItem(int position, RandomState random) {
        ArrayList list = null;
        if (random == RandomState.NONE) {
            list = sequentialList;
        } else if (random == RandomState.RANDOM) {
            list = shuffledList;
        }
        if (list != null && list.size() != 0 && list.size() > position) {
            return (MusicItem)list.get(position);
        }
        return null;
    }

    /**
     * Keeps the first-seen library order without duplicates. The contains check is linear, so the
     * whole pass grows with the square of the library size.
     */
    public ArrayList getArtists() {
        ArrayList artists = new ArrayList();
        int size = library.size();
        for (int i = 0; i < size; i++) {
	        String artist = ((MusicItem)library.get(i)).getArtist();
            if (!artists.contains(artist)) {
                artists.add(artist);
            }
        }
        return artists;
    }

    public ArrayList getAlbums() {
        ArrayList albums = new ArrayList();
        int size = library.size();
        for (int i = 0; i < size; i++) {
	        String album = ((MusicItem)library.get(i)).getAlbum();
            if (!albums.contains(album))
                albums.add(album);
        }
        return albums;
    }

    public ArrayList getDates() {
        ArrayList dates = new ArrayList();
        int size = library.size();
        for (int i = 0; i < size; i++) {
	        String date = ((MusicItem)library.get(i)).getDate();
            if (!dates.contains(date))
                dates.add(date);
        }
        return dates;
    }

    public ArrayList getMusicByArtist(String artist) {
        ArrayList list = new ArrayList();
        int size = library.size();
        for (int i = 0; i < size; i++) {
            if (((MusicItem)library.get(i)).getArtist().contentEquals(artist))
                list.add(((MusicItem)library.get(i)).copy());
        }
        return list;
    }

    public ArrayList getMusicByAlbum(String album) {
        ArrayList list = new ArrayList();
        int size = library.size();
        for (int i = 0; i < size; i++) {
            if (((MusicItem)library.get(i)).getAlbum().contentEquals(album))
                list.add(((MusicItem)library.get(i)).copy());
        }
        return list;
    }

    public ArrayList getMusicByDate(String date) {
        ArrayList list = new ArrayList();
        int size = library.size();
        for (int i = 0; i < size; i++) {
            if (((MusicItem)library.get(i)).getDate().contentEquals(date))
                list.add(((MusicItem)library.get(i)).copy());
        }
        return list;
    }

    public ArrayList getFolders() {
        ArrayList folders = new ArrayList();
        int size = library.size();
        for (int i = 0; i < size; i++) {
            String track = ((MusicItem)library.get(i)).getPath();
            // The folder is the path up to the last '/', without it, e.g. "/sdcard/Music/a.mp3"
            // gives "/sdcard/Music".
            String folder = (String)track.subSequence(0, track.lastIndexOf("/"));
            if (!folders.contains(folder)) {
                folders.add(folder);
            }
        }
        Collections.sort(folders);
        return folders;
    }

    public ArrayList getItemsInFolder(String folder) {
        ArrayList list = new ArrayList();
        int len = library.size();
        for (int i = 0; i < len; i++) {
            File file = new File(((MusicItem)library.get(i)).getPath());
            // The parent is compared to the folder strings produced by getFolders, and the file's
            // existence is checked again.
            if ( (file.getParent().contentEquals(folder)) && file.exists() ) {
                list.add(((MusicItem)library.get(i)).copy());
            }
        }
        return list;
    }

    /**
     * The result has the same size and order as paths, with null for each path not in the library.
     */
    public ArrayList getItemsForPaths(ArrayList paths) {
        ArrayList items = new ArrayList();
        int size = paths.size();
        String path;
        for (int i = 0; i < size; i++) {
            path = (String)paths.get(i);
            items.add(getItemByPath(path));
        }
        return items;
    }

    /**
     * Shuffles the sequential list into the shuffled list and moves the item
     * with the given path to the front.
     * @param initialItemPath
     * Warning: doesn't guarantee that path matches something from the library!
     */
    public void shuffleWithFirst(String initialItemPath) {

        // set or init the shuffled list, add all items from sequential list,
        // then shuffle the list
        if (shuffledList == null)
            shuffledList = new ArrayList();
        else
            shuffledList.clear();
        // Both lists now hold the same item objects, only in a different order.
        shuffledList.addAll(sequentialList);
        Collections.shuffle(shuffledList);

        if (initialItemPath == null)
            return;

        // then attempt to swap the first item in the list with an item
        // whose path matches initialItemPath
        int size = shuffledList.size();
        // Only the first match is moved to the front, and the item that was at 0 takes its place.
        // With no match, the order stays fully shuffled.
        for (int k = 0; k < size; k++) {
            if (((MusicItem)shuffledList.get(k)).getPath().contentEquals(initialItemPath)) {
                Collections.swap(shuffledList, 0, k);
                return;
            }
        }
    }

    /**
     * Clears the current sequential list and replaces it with the given list.
     */
    public void setSequentialList(ArrayList list) {
        // The old list object is emptied too, so lists returned earlier by getSequentialList
        // become empty, unless it is the argument itself. The argument is then kept as is, not
        // copied.
        if (sequentialList != list)
            sequentialList.clear();
        sequentialList = null;
        sequentialList = list;
    }

    /**
     * Determines whether the music at the specified path exists in the
     * playlist
     *
     * @param path
     * @param random selects the list to search, the sequential or the shuffled one
     * @return TRUE if contained
     */
    public boolean contains(String path, RandomState random) {
        ArrayList list = null;
        if (random == RandomState.NONE) {
            list = sequentialList;
        } else if (random == RandomState.RANDOM) {
            list = shuffledList;
        }

        int size = list.size();
        for (int i = 0; i < size; i++)
            if (((MusicItem)list.get(i)).getPath().contentEquals(path))
                return true;

        return false;
    }

    public int indexOf(String path, RandomState random) {
        ArrayList list = null;

        if (random == RandomState.NONE) {
            list = sequentialList;
        } else if (random == RandomState.RANDOM) {
            list = shuffledList;
        }

        // A result of 0 is ambiguous, since it is also the index of a match at the front.
        int size = list.size();
        for (int i = 0; i < size; i++)
            if (((MusicItem)list.get(i)).getPath().contentEquals(path))
                return i;

        // falls back to the first position when the path is not found
        return 0;
    }

    /**
     * Has the library and the playlists check if their data references files
     * that exist and removes data if no such file exists.
     */
    public void pruneMissingFiles() {
        // The two playlists share item objects but are separate lists, so each one needs its own
        // pass. A null shuffled list is skipped.
        removeMissingFiles(library);
        removeMissingFiles(sequentialList);
        removeMissingFiles(shuffledList);
    }

    private void removeMissingFiles(ArrayList list) {
        if (list == null) return;
        int size = list.size();
        String path;
        for (int i = 0; i < size; i++) {
            path = ((MusicItem)list.get(i)).getPath();
            if (path == null || !new File(path).exists()) {
                // After a removal the next element shifts into slot i, so i and size step back to
                // check that slot next.
                list.remove(i);
                i--;
                size--;
            }
        }
    }

    /** Reloads the library from the MediaStore. */
    public void reloadLibrary(Context context, ProgressListener listener) {
        // Only the library is replaced. The sequential and shuffled lists keep their items until
        // restoreSavedOrder or shuffleWithFirst runs again.
        library.clear();
        library = null;
        library = loadLibrary(context, listener);
    }
}
