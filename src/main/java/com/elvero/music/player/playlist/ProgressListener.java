/*
 * Receives the number of tracks loaded so far and the total.
 */
package com.elvero.music.player.playlist;

public interface ProgressListener {
    public void onProgress(int currentTrackNumber, int totalSize);
}
