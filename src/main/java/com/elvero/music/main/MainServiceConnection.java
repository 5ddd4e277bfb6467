/*
 * Connects MainActivity to the player once the music service connects. The binder is not used; the
 * PlayerManager singleton is fetched instead.
 */
package com.elvero.music.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elvero.music.design.ThemeManager;
import com.elvero.music.player.PlayerManager;

/**
 * OnServiceConnected, OnServiceDisconnected 호출 시 실제로 동작할 내용들
 */
class MainServiceConnection implements ServiceConnection {
    final MainActivity activity;


    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onServiceConnected(ComponentName cn, IBinder binder) {
        // The order matters: the player is stored first, then attached to the controls, then used
        // to inflate the drawer, and last the controls are registered for theme changes.
        activity.player = PlayerManager.getInstance();
        activity.attachPlayer(PlayerManager.getInstance());
        activity.onPlayerConnected(PlayerManager.getInstance());
        ThemeManager.addListener(activity.playerControls);
    }


    /**
     * A disconnect leaves player and the views as they are.
     */
    @Override
    public void onServiceDisconnected(ComponentName cn) {
    }
}
