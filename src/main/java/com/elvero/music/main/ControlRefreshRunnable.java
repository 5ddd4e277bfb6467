package com.elvero.music.main;

class ControlRefreshRunnable implements Runnable {
    final MainController owner;


    ControlRefreshRunnable(MainController owner) {
        this.owner = owner;
    }


    /**
     * Keeps reposting idleRunnable every 200 ms while hasPendingChange stays set.
     */
    @Override
    public void run() {
        owner.updateProgressBar();
        owner.updateTimeText();

        if (owner.hasPendingChange) {
            owner.handler.postDelayed(owner.idleRunnable, 200L);
        }
    }

}
