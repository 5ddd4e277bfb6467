/*
 * Lets the user scrub the seek bar: while dragging, only the time label follows, and the player
 * seeks only on release. Both steps do nothing when no item is loaded.
 */
package com.elvero.music.main;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MainController owner;


    SeekBarListener(MainController owner) {
        this.owner = owner;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes that do not come from the user are ignored here.
        if (fromUser && owner.player.getCurrentItem() != null) {
            owner.setTimeText(owner.progressTimeView, progress);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (owner.player.getCurrentItem() != null) {
            // The player seeks first, and then the shared progress bar is set to the same value.
            owner.player.seekTo(seekBar.getProgress());
            owner.progressBar.setProgress(seekBar.getProgress());
        }
    }
}
