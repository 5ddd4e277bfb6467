/*
 * Bridges player notifications to the service's foreground state. Showing a notification promotes
 * the service to the foreground with it. A play-state change takes the service out of the
 * foreground and removes the notification only when asked to.
 */
package com.elvero.music.service;

import android.app.Notification;

import com.elvero.music.player.PlayerNotifier;

class ForegroundListener implements PlayerNotifier {
    final MusicService service;

    ForegroundListener(MusicService service) {
        this.service = service;
    }
    
    @Override
    public void showNotification(int id, Notification notification) {
        service.startForeground(id, notification);
    }

    @Override
    public void onPlayStateChanged(boolean removeNotification) {
        service.stopForeground(removeNotification);
    }

}
