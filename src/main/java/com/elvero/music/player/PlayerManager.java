/*
 * Single shared controller for playback. It holds the AudioPlayer, the playlist, the random,
 * repeat and A-B repeat modes, and the index of the current item in the list for the current
 * random mode. initialize must run first, since it creates the player and modes and restores the
 * saved track, index and position; most other methods use those fields. Track changes go through
 * the index and prepare, and PlayerCompletionListener, ProgressUpdater and the rewind and fast
 * forward tasks reach back into its package fields. As a PlaybackObserver it resets the A-B repeat
 * whenever a track starts or stops.
 */
package com.elvero.music.player;

import android.app.Notification;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.f.MusicNotification;
import com.elvero.music.g.ABRepeat;
import com.elvero.music.g.ABRepeatListener;
import com.elvero.music.g.ABRepeatState;
import com.elvero.music.g.RandomMode;
import com.elvero.music.g.RandomModeListener;
import com.elvero.music.g.RandomState;
import com.elvero.music.g.RepeatMode;
import com.elvero.music.g.RepeatModeListener;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.player.playlist.PlaylistManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Class responsible for music playback management.
 */

public class PlayerManager implements PlaybackObserver {
    public static final String TAG;

    /**
     * Guards creation of the single instance in getInstance.
     */
    private static Object lock;
    private static PlayerManager instance;

    ABRepeat abRepeat;
    AudioPlayer audioPlayer;
    private Context context;
    MediaPlayer.OnCompletionListener completionListener;
    /**
     * Created in the constructor, so it posts to the looper of the thread that first calls
     * getInstance; the A-B repeat check runs there.
     */
    Handler handler;
    private boolean initialized;
    ABRepeatListener abRepeatListener;
    RepeatMode repeatMode;
    PlayerNotifier notifier;
    RandomMode playMode;
    PlaylistManager playlist;

    Runnable progressTask;
    Runnable rewindTask;
    /**
     * Stop flags polled by the rewind and fast forward threads every 700 ms; each task clears its
     * own flag when it ends.
     */
    boolean stopRewind = false;
    Runnable fastForwardTask;
    boolean stopFastForward = false;

    /**
     * Position of the current item in the list for the current random mode.
     */
    int index;

    static {
        TAG = PlayerManager.class.getSimpleName();
        lock = new Object();
    }

    private PlayerManager() {
        index = 0;
        handler = new Handler();
        initialized = false;
        completionListener = new PlayerCompletionListener(this);
        progressTask = new ProgressUpdater(this);
        rewindTask = new RewindTask(this);
        fastForwardTask = new FastForwardTask(this);
    }

    private boolean isLastIndex() {
        // The count is taken for the current random mode.
        int count = playlist.getCount(playMode.getMode());
        return index == count - 1;
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            // Checked again inside the lock, so two threads racing past the first check create
            // only one instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }

        return instance;
    }

    public static boolean isInstanceNull() {
        return instance == null;
    }

    final void updateNotification(boolean playState) {
        MusicItem item = getCurrentItem();
        MusicNotification.show(context, item, playState);
    }

    final void advanceIndex() {
        // Wraps to 0 after the last item; for example, in a 4-item list index 3 becomes 0.
        if (isLastIndex()) {
            index = 0;
        } else {
            index++;
        }
    }
    
    //seek position in audio player.
    public void seekTo(int seekPos) {
        audioPlayer.seekTo(seekPos);
    }

    public void setRandomModeListener(RandomModeListener listener) {
        playMode.setListener(listener);
        // The listener is told the current mode at once, so it starts in step.
        listener.onModeChanged(playMode.getMode());
    }

    public void setRepeatModeListener(RepeatModeListener listener) {
        repeatMode.setListener(listener);
        listener.onModeChanged(repeatMode.getMode());
    }

    //A-B repeat
    public void setABRepeatListener(ABRepeatListener listener) {
        abRepeatListener = listener;
        abRepeat.setListener(abRepeatListener);
    }

    public void setNotifier(PlayerNotifier notifier) {
        this.notifier = notifier;
    }
    
    //changes the random mode, then re-indexes the current item on a background thread.
    public void toggleRandomMode(PlayCallback callback) {
        // The current path is taken before toggling, since getCurrentItem reads the list for the
        // current mode and the toggle changes that mode.
        MusicItem item = getCurrentItem();

        // With no current item, the mode is left unchanged.
        if (item == null) {
            return;            
        }
        String path = item.getPath();
        playMode.toggle();
        
        Thread thread = new Thread(new ReindexTask(this, path, callback));
        thread.start();
    }

    public void addObserver(PlaybackObserver listener) {
        audioPlayer.addListener(listener);
    }

    public void setIndexByPath(String path) {
        index = playlist.indexOf(path, playMode.getMode());
    }
    
    //loads playlist and prepares its first item.
    public void setPlaylist(List list) {
        // Playback stops and all three modes reset before the new list replaces the sequential
        // one. The list must hold at least one item, since its first item is prepared.
        audioPlayer.stop();
        playMode.reset();
        repeatMode.reset();
        abRepeat.reset();
        playlist.setSequentialList((ArrayList) list);
        index = 0;
        audioPlayer.prepare(((MusicItem) playlist.getSequentialList().get(index)).getPath());
    }

    public void togglePlayPause(boolean requestAudioFocus) {
        // Only the requestAudioFocus path goes through startPlayback, which also shows the
        // notification; either way, the notification then follows the real playing state.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();

        } else {
            if (requestAudioFocus) {
                startPlayback();
            } else {
                audioPlayer.start();
            }
        }

        updateNotification(audioPlayer.isPlaying());
    }
    
    //initializes player manager to get ready for music playback.
    public synchronized boolean initialize(Context c) {
        // Shadows the field: a later call returns true without doing anything, and the first call
        // returns false only when no current item can be found.
        boolean initialized = true;

        if (!this.initialized) {
            this.initialized = true;
            context = c;
            audioPlayer = new AudioPlayer(c, completionListener);
            playlist = PlaylistManager.getInstance(context, null);
            playMode = new RandomMode();
            playMode.setMode(AppPreferences.getRandomState(context));
            repeatMode = new RepeatMode();
            repeatMode.setMode(AppPreferences.getRepeatState(context));
            abRepeat = new ABRepeat();
            // Registering itself makes onStart and onStop reset the A-B repeat.
            addObserver(this);
            
            String path = AppPreferences.getRecentPlayPath(context);
            int position = AppPreferences.getRecentPlayPosition(context);
            
            // The saved path goes to the shuffle before the index is looked up, because
            // setIndexByPath searches the list of the current mode.
            if (playMode.getMode() == RandomState.RANDOM) {
                playlist.shuffleWithFirst(path);
            }
            
            // If the saved file is gone, the index stays at 0.
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    setIndexByPath(path);
                }
            }
            
            MusicItem item = getCurrentItem();
            
            if (item == null) {
                initialized = false;
            } else {
                audioPlayer.prepare(item.getPath());
                
                // The saved position is restored only when the saved path is in the current list.
                if (path != null && playlist.contains(path, playMode.getMode())) {
                    audioPlayer.seekTo(position);
                }
            }
            
        }
        return initialized;
    }

    public boolean playFile(String path, boolean play) {
        boolean exists = false;

        // Returns false and changes nothing for a null path or a missing file.
        if (path != null) {
            File file = new File(path);
            
            if (file.exists()) {
                exists = true;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
                // Playing audio is stopped before the new file is prepared; it starts only when
                // play is true, through startPlayback.
                setIndexByPath(path);
                audioPlayer.prepare(path);
                
                if (play) {
                    startPlayback();
                }
            }
        }
        
        return exists;
    }
    
    //removes a registered playback observer.
    public void removeObserver(PlaybackObserver listener) {
        audioPlayer.removeListener(listener);
    }

    public void playPrevious(boolean updateNotification) {
        // The playing state is kept so the new track starts only if the old one was playing, and
        // the notification shows that same state.
        boolean playing = audioPlayer.isPlaying();
        
        if (playing) {
            audioPlayer.stop();            
        }

        moveToPreviousIndex();
        MusicItem item = getCurrentItem();

        if (item != null) {
            audioPlayer.prepare(item.getPath());            
            if (playing) {
                audioPlayer.start();
            }            
            if (updateNotification) {
                updateNotification(playing);
            }
        }

    }
    
    //cycle between repeat modes.
    public void cycleRepeatMode() {
        repeatMode.cycle();
    }

    public void playNext(boolean updateNotification) {
        boolean playing = audioPlayer.isPlaying();
        
        if (playing) {
            audioPlayer.stop();
        }
        
        advanceIndex();
        MusicItem item = getCurrentItem();
        
        if (item != null) {
            audioPlayer.prepare(item.getPath());
            
            if (playing) {
                audioPlayer.start();
            }
            
            if (updateNotification) {
                updateNotification(playing);
            }
        }
    }

    public void moveToPreviousIndex() {
        // Past the first 3000 ms the index stays, so playPrevious prepares the same item again
        // from its start; near the start it steps back, wrapping from 0 to the last item.
        if (audioPlayer.isNearStart()) {
            if (index == 0) {
                index = playlist.getCount(playMode.getMode()) - 1;

            } else {
                index--;
            }
        }
    }

    public void pausePlayback() {
        // This pause stands: a resume still waiting after a call no longer plays on.
        audioPlayer.pausedByCall = false;
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
        
        updateNotification(false);
    }

    public void startPlayback() {
        // If audio is already playing, there is no start and no new notification.
        if (!audioPlayer.isPlaying()) {
            audioPlayer.start();
            MusicItem item = getCurrentItem();
            
            if (item != null) {               
                NotificationCompat.Builder builder = MusicNotification.build(context, item, true);
                
                if (notifier != null && builder != null) {
                    // Handed to the notifier under the fixed id 1070; nothing is shown when no
                    // notifier is set or the builder is null.
                    int notificationId = 1070;                    
                    Notification notification = builder.build();
                    notifier.showNotification(notificationId, notification);
                }
            }
        }
    }

    public void stopPlayback() {
        // Paused, not stopped: a stopped MediaPlayer cannot start again without being prepared.
        audioPlayer.pause();
        
        if (notifier != null) {
            notifier.onPlayStateChanged(true);
        }
    }
    
    //true if player is currently playing.
    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }
    
    //duration of current item.
    public int getDuration() {
        return audioPlayer.getDuration();
    }
    
    //current playback position.
    public int getPosition() {
        return audioPlayer.getPosition();
    }

    //current playback item.
    public MusicItem getCurrentItem() {
        // Reads the list for the current random mode, so the same index can name another item
        // after the mode changes.
        return playlist.getItem(index, playMode.getMode());
    }

    @Override
    public void onStart() {
        abRepeat.reset();        
    }

    @Override
    public void onResume() {        
    }

    @Override
    public void onPause() {        
    }

    @Override
    public void onStop() {
        abRepeat.reset();        
    }

    public void release() {
        initialized = false;
        // State is saved before the player is released, because saving reads the position from the
        // player; clearing initialized lets initialize run again.
        saveState();
        audioPlayer.release();
    }
    
    //persist playback and relevant state on preference.
    public void saveState() {
        MusicItem item = getCurrentItem();

        // Nothing is saved when there is no current item.
        if (item != null) {
            AppPreferences.setRecentPlayPath(context, item.getPath());
            AppPreferences.setRecentPlayPosition(context, audioPlayer.getPosition());
            AppPreferences.setRandomState(context, playMode.getMode());
            AppPreferences.setRepeatState(context, repeatMode.getMode());
        }
    }

    //current playlist.
    public ArrayList getPlaylist() {
        return playlist.getSequentialList();
    }
    
    //current queued playlist.
    public ArrayList getQueue() {
        return playlist.getShuffledList();
    }
    
    //advances the A-B repeat state at the current position and starts or stops its check.
    public void advanceABRepeat() {
        abRepeat.advance(audioPlayer.getPosition());
       
        // NONE cancels the pending check, and REPEAT posts ProgressUpdater, which keeps
        // rescheduling itself while the repeat is active; other states leave the check as it is.
        if (abRepeat.getState() == ABRepeatState.NONE) {
            handler.removeCallbacks(progressTask);
        } else if (abRepeat.getState() == ABRepeatState.REPEAT) {
            handler.post(progressTask);
        }
    }
    
    //current random mode.
    public RandomState getPlayMode() {
        return playMode.getMode();
    }

    //click and hold to fast forward/rewind.
    public void startRewind() {
        stopRewind = false;
        // Each call starts a new thread running the same task; stopRewindRequest ends it at the
        // task's next check.
        Thread thread = new Thread(rewindTask);
        thread.start();
    }
    
    public void stopRewindRequest() {
        stopRewind = true;
    }

    public void startFastForward() {
        stopFastForward = false;
        Thread thread = new Thread(fastForwardTask);
        thread.start();
    }

    public void stopFastForwardRequest() {
        stopFastForward = true;
    }
    
}
