/*
 * Checks the A-B repeat every 100 ms on the manager's handler. Once the position passes the end
 * point, it seeks back to the start point and reports that to the listener; for example, with A at
 * 10000 and B at 20000, a position of 20100 seeks to 10000. It reschedules itself only while
 * repeating.
 */
package com.elvero.music.player;

class ProgressUpdater implements java.lang.Runnable {
    final PlayerManager manager;

    ProgressUpdater(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.abRepeat.isRepeating()) {
            manager.handler.removeCallbacks(manager.progressTask);
        } else {
            if (manager.audioPlayer.getPosition() > manager.abRepeat.getEndPosition()) {
                manager.audioPlayer.seekTo(manager.abRepeat.getStartPosition());

                if (manager.abRepeatListener != null) {
                    manager.abRepeatListener.onPositionChanged(manager.abRepeat.getStartPosition());
                }
            }

            if (manager.abRepeat.isRepeating()) {
                manager.handler.postDelayed(manager.progressTask, 100L);
            }
        }
    }
}
