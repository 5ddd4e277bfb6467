package com.elvero.music.player;

//music playback callback interface. 

public interface PlayCallback {

    //called right before loading starts.
    void onLoadStart();

    //called right after loading has ended.
    void onLoadEnd();      

}
