/*
 * Skips to the previous or next track for the released button, passing the player's current
 * playing state to playPrevious or playNext. Other view ids do nothing.
 */
package com.elvero.music.main;

import android.view.View;

import com.elvero.music.R;

class SkipRunnable implements Runnable {
    final PrevNextTouchListener owner;
    private final View v;


    SkipRunnable(PrevNextTouchListener owner, View v) {
        this.owner = owner;
        this.v = v;
    }


    @Override
    public void run() {
        if (v.getId() == R.id.prev_Button) {
            owner.owner.player.playPrevious(owner.owner.player.isPlaying());
        } else if (v.getId() == R.id.next_Button) {
            owner.owner.player.playNext(owner.owner.player.isPlaying());
        }
    }

}
