/*
 * Android service that owns playback for the app. onCreate obtains the PlayerManager, attaches a
 * ForegroundListener so player notifications move the service in and out of the foreground, and
 * registers itself as a playback observer. It then builds the lock-screen widget and registers
 * ActionReceiver; onDestroy undoes these steps. Commands arrive either as start intents through
 * handleAction or as broadcasts through ActionReceiver. Each playback callback refreshes the
 * lock-screen widget and broadcasts a home-screen widget update.
 */
package com.elvero.music.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;

import com.elvero.music.ApplicationClass;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.remote.RemoteControlHelper;
import com.elvero.music.player.PlaybackObserver;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.widget.lockscreen.LockScreenWidget;

public class MusicService extends Service implements PlaybackObserver {
    public static final String TAG = MusicService.class.getSimpleName();

    /**
     * Handler on the thread that creates the service; the lock-screen widget posts delayedTask on
     * it.
     */
    Handler handler = new Handler();
    private boolean helperEnabled = false;
    PlayerManager player;
    LockScreenWidget lockScreenWidget;
    BroadcastReceiver actionReceiver = new ActionReceiver(this);
    Runnable delayedTask = new DelayedTaskRunnable(this);

    /**
     * Most recent start id from onStartCommand. It is passed to stopSelf so that an older request
     * cannot stop the service after a newer one arrives.
     */
    private int startId;
    private RemoteControlHelper remoteHelper;

    /**********************************************************
     *
     * Helper
     *
     **********************************************************/
    private void initRemoteHelper() {
        if (helperEnabled) {
            remoteHelper = new RemoteControlHelper(getApplicationContext());
            remoteHelper.register();
        }
    }

    private void releaseRemoteHelper() {
        if (helperEnabled) {
            if (remoteHelper != null) {
                remoteHelper.unregister();
                remoteHelper = null;
            }
        }
    }
    /**********************************************************
     * 
     * Player controlling
     * 
     **********************************************************/
    public void initPlayer() {
        player = PlayerManager.getInstance();
        player.setNotifier(new ForegroundListener(this));
        player.initialize(this);
    }

    /**
     * Calls the corresponding action on the player.
     * 
     * @param action The action to call.
     */
    public void handleAction(final String action) {
        // Play state is read before the command so next and previous keep it: playNext(true) while
        // playing, playNext(false) while paused.
        boolean isPlaying = player.isPlaying();
        if("com.elvero.music.ACTION_MUSIC_TOGGLEPLAY".equals(action)) {
            // Toggling while playing stops playback and stops the service for this startId;
            // otherwise playback starts.
            if(isPlaying) {
                player.stopPlayback();
                stopSelf(startId);
            }
            else player.startPlayback();
        }
        else if("com.elvero.music.ACTION_MUSIC_NEXT".equals(action)) {
            player.playNext(isPlaying);
        }
        else if("com.elvero.music.ACTION_MUSIC_PREV".equals(action)) {
            player.playPrevious(isPlaying);
        }
        // The changeSong flag sent here is the play state after the action, for example true after
        // toggling into play.
        sendWidgetUpdate(player.isPlaying());
    }

    /**
     * Broadcasts a home-screen widget refresh carrying the play state, the current item and
     * changeSong, which is passed through unchanged.
     */
    public void sendWidgetUpdate(boolean changeSong) {
        Intent intent= new Intent();
        intent.setAction("com.elvero.music.ACTION_HOMESCREEN_WIDGET_UI_UPDATE");
        intent.putExtra("isPlaying", player.isPlaying());
        intent.putExtra("currentMusicItem", player.getCurrentItem());
        intent.putExtra("changeSong", changeSong);
        sendBroadcast(intent);
    }

    /**
     * 
     * Action Receiver
     * 
     **/
    public void registerActionReceiver() {
        // The filter must list every action that ActionReceiver matches; an action missing here
        // never reaches it.
        IntentFilter i = new IntentFilter();

        i.addAction("com.elvero.music.ACTION_MUSIC_TOGGLEPLAY");
        i.addAction("com.elvero.music.ACTION_MUSIC_PREV");
        i.addAction("com.elvero.music.ACTION_MUSIC_NEXT");
        i.addAction("com.elvero.music.ACTION_MUSIC_PAUSE");
        i.addAction("com.elvero.music.ACTION_MUSIC_START");
        i.addAction("com.elvero.music.ACTION_EXIT_PLAYER");
        i.addAction(Intent.ACTION_USER_PRESENT);
        i.addAction(Intent.ACTION_SCREEN_OFF);
        i.addAction(Intent.ACTION_SCREEN_ON);
        i.addAction("com.elvero.music.ACTION_LOCKSCREENWIDGET_CHANGE_DESIGN");
        i.addAction("com.elvero.music.ACTION_CHANGE_MUSIC_LIST");
        i.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(actionReceiver, i);
    }
    
    public void handleScreenEvent(String action) {
        // The widget is shown on screen-on only while playing, and hidden on screen-off or unlock.
        if(action.contentEquals(Intent.ACTION_SCREEN_ON)) {
            if(player.isPlaying()) {
                lockScreenWidget.show();
            }
        }
        if(action.contentEquals(Intent.ACTION_SCREEN_OFF)) {
            lockScreenWidget.hide();
        }
        if(action.contentEquals(Intent.ACTION_USER_PRESENT)) {
            lockScreenWidget.hide();
        }
    }
    
    public void unregisterActionReceiver() {
        unregisterReceiver(actionReceiver);
    }

    /**
     * Leaves the foreground and removes the notification, then stops only if startId is still the
     * latest start request.
     */
    public void stopPlaybackService() {
        stopForeground(true);
        stopSelf(startId);
    }

    /**
     * 
     * Lock Screen Widget
     * 
     **/
    public void initLockScreenWidget() {
        int type = AppPreferences.getLockScreenWidgetType(getApplicationContext());
        lockScreenWidget = new ServiceLockScreenWidget(this, getApplicationContext(), type);
    }

    /**
     * Listeners
     **/
    @Override
    public void onStart() {
        // onStart shows album art and song info for the current item and reports changeSong true;
        // onResume and onPause report false.
        MusicItem item = player.getCurrentItem();
        lockScreenWidget.showAlbumArt(item, true);
        lockScreenWidget.showSongInfo(item);
        sendWidgetUpdate(true);
    }

    @Override
    public void onResume() {
        lockScreenWidget.update(player.getCurrentItem(), player.isPlaying(), true);
        sendWidgetUpdate(false);
    }

    @Override
    public void onPause() {
        lockScreenWidget.setPlaying(player.isPlaying());
        sendWidgetUpdate(false);
    }

    @Override
    public void onStop() {
        /* DO NOTHING */
    }

    /**
     * 
     * Basic callbacks
     * 
     **/
    @Override
    public IBinder onBind(Intent intent) {
        if (player == null) {
            initPlayer();
        }
        return new MusicBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Init player
        initPlayer();
        // Registers for the playback callbacks below; onDestroy removes the registration.
        player.addObserver(this);
        
        // LockScreenWidget
        initLockScreenWidget();
        
        // Init action receiver
        registerActionReceiver();
        
        // Init remote client
        initRemoteHelper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.removeObserver(this);
        player.release();
        unregisterActionReceiver();
        lockScreenWidget.hide();
        releaseRemoteHelper();
        
        ApplicationClass app = (ApplicationClass)getApplicationContext();
        app.onTerminate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stored before acting so that stopSelf inside handleAction uses this request's id.
        this.startId = startId;
        // A null intent carries no command, so the service stops if this is the latest request.
        if (intent == null) {
            stopSelfResult(this.startId);
        }
        else {
            handleAction(intent.getAction());
        }
        return START_NOT_STICKY;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
