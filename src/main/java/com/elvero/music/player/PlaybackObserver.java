package com.elvero.music.player;

/*
 * interface to be called when music playback progresses.
 */

public interface PlaybackObserver {

	//called when a new item has been prepared for playback.
    void onStart();

    //called when playback resumes.
    void onResume();

    //called when playback is put to pause.
    void onPause();       

    //called when playback stops.
    void onStop();       


}
