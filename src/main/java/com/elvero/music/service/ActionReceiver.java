/*
 * Dispatches the broadcasts that MusicService registers for to the service and its player. Screen
 * on, screen off and unlock events go to the service's screen handler. A lock-screen design change
 * rereads the widget type from preferences and redraws the widget. Every other action is matched
 * against the playback commands and forwarded to the player. The receiver reads the service's
 * player and lockScreenWidget fields directly, so both must be set before it is registered.
 */
package com.elvero.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.elvero.music.i.AppPreferences;

class ActionReceiver extends BroadcastReceiver {
    final MusicService service;

    ActionReceiver(MusicService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Screen state changes go to the service, which shows or hides the lock-screen widget.
            if (action.contentEquals(Intent.ACTION_SCREEN_ON) ||
                    action.contentEquals(Intent.ACTION_SCREEN_OFF) ||
                    action.contentEquals(Intent.ACTION_USER_PRESENT)) {

                service.handleScreenEvent(action);
            }
            else if (action.contentEquals("com.elvero.music.ACTION_LOCKSCREENWIDGET_CHANGE_DESIGN")) {
                // The widget may not exist yet. When it does, its type is reread from preferences
                // before redrawing, so the new design appears with the current item and play
                // state.
                if (service.lockScreenWidget != null) {
                    service.lockScreenWidget.setType(AppPreferences.getLockScreenWidgetType(service.getApplicationContext()));
                    service.lockScreenWidget.update(service.player.getCurrentItem(), service.player.isPlaying(), false);
                }
            }
            else {
                // Audio becoming noisy (for example headphones unplugged) pauses playback. This
                // check stands apart from the command chain below, so it runs before that
                // matching.
                if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    service.player.pausePlayback();
                }
                if(action.contentEquals("com.elvero.music.ACTION_MUSIC_TOGGLEPLAY")) {
                    service.player.togglePlayPause(false);
                }
                else if(action.contentEquals("com.elvero.music.ACTION_MUSIC_PREV")) {
                    service.player.playPrevious(true);
                }
                else if(action.contentEquals("com.elvero.music.ACTION_MUSIC_NEXT")) {
                    service.player.playNext(true);
                }
                else if(action.contentEquals("com.elvero.music.ACTION_MUSIC_PAUSE")) {
                    service.player.pausePlayback();
                }
                else if(action.contentEquals("com.elvero.music.ACTION_MUSIC_START")) {
                    service.player.startPlayback();
                }
                else if(action.contentEquals("com.elvero.music.ACTION_EXIT_PLAYER")) {
                    service.player.pausePlayback();
                    service.stopPlaybackService();
                }
                else if(action.contentEquals("com.elvero.music.ACTION_CHANGE_MUSIC_LIST")) {
                }
            }
        }
    }
}
