/*
 * Previews songs on the make-list screen through a MediaPlayer it is given. When enabled, it
 * broadcasts a pause action before play and a start action on stop or release. It registers as a
 * PlaybackObserver when constructed and unregisters in release; the observer callbacks are empty.
 * release must be the last call, because it sets the player to null.
 */
package com.elvero.music.makelist;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.elvero.music.player.PlaybackObserver;
import com.elvero.music.player.PlayerManager;

import java.io.IOException;

public class MakeListMusicPlayer implements PlaybackObserver {

	private Context context;
	private MediaPlayer player;
	private boolean broadcastOnChange = false;
	
	public MakeListMusicPlayer(Context context, MediaPlayer player, boolean broadcastOnChange) {
		this.context = context;
		this.player = player;
		this.broadcastOnChange = broadcastOnChange;
		PlayerManager.getInstance().addObserver(this);
	}
	public void stop() {
		// Only a playing player is stopped and reset, but the start broadcast goes out either way
		// when enabled.
		if(player.isPlaying()) {
			player.pause();
			player.stop();
			player.reset();	
		}
		// 여기서 뮤지컬플레이어 실행될 때 보내는 브로드캐스트를 쏜다.
		if(broadcastOnChange) {
			sendStartBroadcast();
		}		
	}
	public void play(String path) {
		// 만들기 화면에서 음악을 재생하기 전에, 뮤지컬플레이어가 실행중이면 멈추라고 브로드캐스트를 쏜다.
		if(broadcastOnChange) {
			sendPauseBroadcast();
		}	
		if(player.isPlaying()) {
			player.stop();
		}
		try {
			player.reset();
			player.setDataSource(path);
			// prepare blocks until the source is ready, so getDuration is valid right after it.
			player.prepare();
			int duration = player.getDuration();
			// 곡의 1/3 지점부터 재생한다.
			player.seekTo(duration/3);
			player.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public void release(boolean isAnotherListViewReOpen) {
		if(player.isPlaying()) {
			player.stop();
		}
		player.release();
		player = null;
		// Passing true suppresses the start broadcast.
		if(!isAnotherListViewReOpen && broadcastOnChange) {
			sendStartBroadcast();
		}
		PlayerManager.getInstance().removeObserver(this);
	}
	
	
	@Override
	public void onStart() {
		
	}
	@Override
	public void onResume() {
		
	}
	@Override
	public void onPause() {
		
	}
	@Override
	public void onStop() {
		
	}
	
	
	private void sendPauseBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.elvero.music.ACTION_MUSIC_PAUSE");
		context.sendBroadcast(intent);		
	}
	private void sendStartBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.elvero.music.ACTION_MUSIC_START");
		context.sendBroadcast(intent);		
	}
}
