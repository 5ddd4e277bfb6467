/*
 * Refreshes the main screen's progress bar and time text from MainController; whether it repeats
 * depends on the controller's seeking flag, which the prev/next listeners set and clear.
 */
package com.elvero.music.main;

class ControlRefreshRunnable implements Runnable {
    final MainController owner;


    ControlRefreshRunnable(MainController owner) {
        this.owner = owner;
    }


    /**
     * Keeps reposting seekRefreshRunnable every 200 ms while seeking stays set.
     */
    @Override
    public void run() {
        owner.updateProgressBar();
        owner.updateTimeText();

        if (owner.seeking) {
            owner.handler.postDelayed(owner.seekRefreshRunnable, 200L);
        }
    }

}
