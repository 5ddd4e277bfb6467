/*
 * Wraps one MediaPlayer with its equalizer and call-state listener, and reports start, pause,
 * resume and stop to registered PlaybackObserver objects. prepare resets the player, sets the
 * source and prepares synchronously before observers hear onStart; start, pause and stop forward
 * to the player and notify afterwards. The seek and call listeners read and write resumeAfterSeek
 * and pausedByCall to restart playback after a seek or a call. release frees the player, clears
 * the shared session id and stops call-state updates, after which the player is null.
 */
package com.elvero.music.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.player.eq.BandEqualizer;

import java.io.IOException;
import java.util.ArrayList;

/*
 * Mediaplayer wrapper, provides state info and methods for controlling playback.
 */

public class AudioPlayer {
	public static final String TAG = AudioPlayer.class.getSimpleName();
	/**
	 * Session id of the most recently created player, shared by all instances and set to 0 when a
	 * session is cleared.
	 */
	private static int sessionId = 0;
	/**
	 * PlaybackObserver objects, notified in the order they were added.
	 */
	ArrayList listeners;
	MediaPlayer mediaPlayer;
	BandEqualizer equalizer;
	Context context;
	boolean pausedByCall;
	/**
	 * Set by seekTo to whether playback was running, so the seek listener can start it again once
	 * the seek ends.
	 */
	boolean resumeAfterSeek;
	MediaPlayer.OnSeekCompleteListener seekListener;
	PhoneStateListener phoneListener;
	TelephonyManager telephonyManager;

	public AudioPlayer(Context context, MediaPlayer.OnCompletionListener compListener) {
		listeners = new ArrayList();
		
		resumeAfterSeek = false;
		seekListener =  new PlayerSeekListener(this);			
		pausedByCall = false;
		phoneListener = new CallStateListener(this);
		this.context = context;
		// The player must exist before the equalizer, which is bound to its audio session id.
		createMediaPlayer();
		initEqualizer(mediaPlayer.getAudioSessionId());
		setCompletionListener(compListener);
		setSeekListener(seekListener);
		registerPhoneListener();
	}

	public static int getAudioSessionId() {
		return sessionId;
	}

	//listener to be called when specified media stream finishes.
	private void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(listener);		
	}

	//listener for when seeking was finished, used to resume playback.
	private void setSeekListener(MediaPlayer.OnSeekCompleteListener listener) {
		mediaPlayer.setOnSeekCompleteListener(listener);		
	}

	//inits the Equalizer.
	private void initEqualizer(int sessionId) {
		if (BandEqualizer.isEqualizerEnabled(context)) {
			equalizer = BandEqualizer.getInstance(context, sessionId);
			// When the equalizer did not initialize, a short toast is shown and the equalizer is
			// released; otherwise it is enabled.
			if (!equalizer.isInitialized()) {
				Toast.makeText(context, context.getString(R.string.forEqualizer_deviceNotSupportEq), Toast.LENGTH_SHORT).show();
				equalizer.release();
                
			} else {
				equalizer.enable();
			}			
		}
	}

	/**
	 * Returns false instead of throwing when any of the four caught exceptions is raised.
	 */
	private boolean setDataSource(String path) {
		boolean success = true;
		
		try {
			mediaPlayer.setDataSource(path);
			
		} catch (IllegalArgumentException e) {
			success = false;
			
		} catch (SecurityException e) {
			success = false;
			
		} catch (IllegalStateException e) {
			success = false;
			
		} catch (IOException e) {
			success = false;
		}
		
		return success;
	}	
	
	private void createMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		// A partial wake lock keeps the CPU running while audio plays with the screen off.
		mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		sessionId = mediaPlayer.getAudioSessionId();
	}

	//load data.
	private boolean prepareSync() {
		boolean success = true;
		
		try {
			mediaPlayer.prepare();
			
		} catch (IllegalStateException e) {
			success = false;
			
		} catch (IOException e) {
			success = false;
		}
		
		return success;
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();			
		}
	}

	private void registerPhoneListener() {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void unregisterPhoneListener() {
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	//specify playback seek position.
	public void seekTo(int pos) {
		if (mediaPlayer != null) {
			resumeAfterSeek = isPlaying();
			mediaPlayer.seekTo(pos);			
		}
	}

	public void addListener(PlaybackObserver listener) {
		listeners.add(listener);		
	}

	//prepare given audio path, returns true if setting the source and preparing succeed.
	public boolean prepare(String path) {
		boolean success = false;
		// Reset returns the player to its idle state, which setDataSource requires; observers hear
		// onStart only when both the source and the prepare step succeed.
		mediaPlayer.reset();
		
		if (setDataSource(path) && prepareSync()) {
			success = true;
			notifyStart();			
		}
		
		return success;
	}

	public void removeListener(PlaybackObserver listener) {
		if (listeners.contains(listener)) {
			int index = listeners.indexOf(listener);
			listeners.remove(index);			
		}
	}
	
	//true if currently playing an audio.
	public boolean isPlaying() {
		return mediaPlayer == null? false: mediaPlayer.isPlaying();
	}
	
	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			notifyResume();
		}
	}

	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			notifyPause();		
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			notifyStop();
		}
	}
	
	//playback duration of current item
	public int getDuration() {
		// Values are in milliseconds; this and getPosition expect a player, which release sets to
		// null.
		return mediaPlayer.getDuration();
	}
	
	//current playback position
	public int getPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	//helper for detecting if current position is near start position, used when moving to the previous item.
	public boolean isNearStart() {
		// A position under 3000 ms counts as near the start; for example, 2500 ms returns true and
		// 3000 ms returns false.
		return getPosition() < 3000;
	}

	public void release() {
		// The player is released before the session is cleared and the field is set to null, so
		// isPlaying, start, pause and stop then do nothing.
		releasePlayer();
		clearSession();
		mediaPlayer = null;
		unregisterPhoneListener();
	}

	public void clearSession() {
		sessionId = 0;
		
		// An equalizer kept here is released; if none was kept but equalizers are enabled, the
		// shared instance is reset instead.
		if (equalizer != null) {
			equalizer.release();
		
		} else if (equalizer == null && BandEqualizer.isEqualizerEnabled(context)) {
			BandEqualizer.resetInstance();
		}
	}

	public void notifyStart() {
		// Each observer is called in turn on the caller's thread.
		for (PlaybackObserver observer : (ArrayList<PlaybackObserver>) listeners) {
			observer.onStart();			
		}
	}

	public void notifyStop() {
		for (PlaybackObserver observer : (ArrayList<PlaybackObserver>) listeners) {
			observer.onStop();			
		}
	}

	public void notifyPause() {
		for (PlaybackObserver observer : (ArrayList<PlaybackObserver>) listeners) {
			observer.onPause();
		}
	}

	public void notifyResume() {	
		for (PlaybackObserver observer : (ArrayList<PlaybackObserver>) listeners) {
			observer.onResume();			
		}		
	}
}
