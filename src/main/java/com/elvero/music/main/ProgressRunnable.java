/*
 * Updates the progress bar and time text from the player position and reposts
 * owner.progressRunnable every 1000 ms while playing. Once playback stops it resets the play
 * button icon and does not repost.
 */
package com.elvero.music.main;

class ProgressRunnable implements Runnable {
    final MainController owner;


    ProgressRunnable(MainController owner) {
        this.owner = owner;
    }


    @Override
    public void run() {
        int progress = owner.player.getPosition();
        owner.progressBar.setProgress(progress);
        owner.updateTimeText();

        if (owner.player.isPlaying()) {
            owner.handler.postDelayed(owner.progressRunnable, 1000L);
        } else {
            owner.setToggleIcon(owner.togglePlayButton, owner.player.isPlaying());
        }
    }

}
