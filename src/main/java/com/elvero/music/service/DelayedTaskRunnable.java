/*
 * Saves the player's state when run; the lock-screen widget posts it on a delay after a pause.
 */
package com.elvero.music.service;

/**
 * Delayed save
 * 
 **/
class DelayedTaskRunnable implements Runnable {
    final MusicService service;

    DelayedTaskRunnable(MusicService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.player.saveState();
    }
}
