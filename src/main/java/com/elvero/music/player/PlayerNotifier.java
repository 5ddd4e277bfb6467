package com.elvero.music.player;

import android.app.Notification;

/*
 * interface called by the player when the playback notification has to be shown or updated.
 */

public interface PlayerNotifier {
	
    //show notification using notification manager.
    void showNotification(int notificationId, Notification notification);
   
    //called when playback has stopped.
    void onPlayStateChanged(boolean removeNotification);   

}
