/*
 * Runs on its own thread while fast forward is held, seeking ahead every 700 ms until the
 * manager's stop flag is set or the player is gone, then clears the flag.
 */
package com.elvero.music.player;

class FastForwardTask implements Runnable {
    final PlayerManager manager;

    FastForwardTask(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        int count = 0;
        int stepSize = 5000;

        while (!manager.stopFastForward && manager.audioPlayer != null) {
            if (manager.audioPlayer != null) {
                int curPos = manager.audioPlayer.getPosition();
                int duration = manager.audioPlayer.getDuration();
                // The target is clamped to the duration, so the seek never passes the end.
                int pos = curPos + stepSize;

                if (pos > duration) {
                    pos = duration;
                }

                if (!manager.stopFastForward) {
                    manager.audioPlayer.seekTo(pos);
                }
            }

            count++;

            // The step grows by 5000 ms every 10 seeks: 5000 ms for the first 10, then 10000 for
            // the next 10, roughly every 7 seconds.
            if (count >= 10) {
                stepSize += 5000;
                count = 0;
            }

            try {
                Thread.sleep(700L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        manager.stopFastForward = false;
    }
}
