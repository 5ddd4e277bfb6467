/*
 * Posted once the playlist has loaded: it starts the music service through the activity, then
 * binds the activity's service connection to it. BIND_AUTO_CREATE creates the service if it is not
 * already running.
 */
package com.elvero.music.main;

import android.content.Context;
import android.content.Intent;

import com.elvero.music.service.MusicService;

class BindServiceRunnable implements Runnable {
	final LoadMusicRunnable loader;

	BindServiceRunnable(LoadMusicRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.startMusicService();
		loader.activity.bindService(new Intent(MusicService.class.getName()).setClass(loader.activity, MusicService.class), loader.activity.serviceConnection, Context.BIND_AUTO_CREATE);
	}
}
