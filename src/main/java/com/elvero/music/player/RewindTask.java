/*
 * Runs on its own thread while rewind is held, seeking back every 700 ms until the manager's stop
 * flag is set or the player is gone, then clears the flag.
 */
package com.elvero.music.player;

class RewindTask implements Runnable {
    final PlayerManager manager;

    RewindTask(PlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        int count = 0;
        int stepSize = 5000;

        while (!manager.stopRewind && manager.audioPlayer != null) {
            if (manager.audioPlayer != null) {
                int seekPos = manager.audioPlayer.getPosition() - stepSize;

                // Clamped at 0; for example, at 3000 ms with a 5000 ms step, the seek goes to 0.
                if (seekPos < 0) {
                    seekPos = 0;
                }

                if (!manager.stopRewind) {
                    manager.audioPlayer.seekTo(seekPos);                    
                }
            }

            count++;
            
            // The step grows by 5000 ms every 10 seeks.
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

        manager.stopRewind = false;
    }
}
