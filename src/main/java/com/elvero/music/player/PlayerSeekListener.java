/*
 * Restarts playback when a seek finishes if it was playing when AudioPlayer.seekTo began, so
 * playback keeps going after a seek.
 */
package com.elvero.music.player;

import android.media.MediaPlayer;

class PlayerSeekListener implements MediaPlayer.OnSeekCompleteListener {
    final AudioPlayer player;

    PlayerSeekListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (player.resumeAfterSeek) {
            player.start();
        }
    }
}
