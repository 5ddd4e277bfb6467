/*
 * Wraps AudioManager's remote control client. register builds a client around a media-button
 * broadcast PendingIntent and declares play/pause, next and previous as the supported transport
 * keys. unregister gives the client back and forgets it.
 */
package com.elvero.music.remote;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;

/**
 * Registers the app's remote control client, through which the lock screen shows its media
 * controls, and unregisters it again. Media button presses come back as ACTION_MEDIA_BUTTON
 * broadcasts to this package.
 */
public class RemoteControlHelper {
    private final Context context;
    private final AudioManager audioManager;
    private RemoteControlClient remoteControlClient;

    public RemoteControlHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void register() {
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Limits the broadcast to receivers in this package.
        mediaButtonIntent.setPackage(context.getPackageName());
        // With request code 0 and no flags, every register call gets the PendingIntent that
        // matches the same intent.
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(context, 0, mediaButtonIntent, 0);
        remoteControlClient = new RemoteControlClient(mediaPendingIntent);
        remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
        audioManager.registerRemoteControlClient(remoteControlClient);
    }

    public void unregister() {
        // The null check makes unregister a no-op before register. Clearing the field keeps a
        // second call from unregistering again.
        if (remoteControlClient != null) {
            audioManager.unregisterRemoteControlClient(remoteControlClient);
            remoteControlClient = null;
        }
    }
}
