package com.elvero.music.main;

import android.view.View;

import com.elvero.music.R;

class PrevNextLongClickListener implements View.OnLongClickListener {
    final MainController owner;


    PrevNextLongClickListener(MainController owner) {
        this.owner = owner;
    }


    /**
     * A long press starts rewind or fast forward and sets seeking, so the touch-up ends
     * seeking instead of skipping. seekRefreshRunnable is posted to begin refreshing. The press is
     * consumed even with no current item.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean wasConsumed = true;

        if (owner.player.getCurrentItem() != null) {
            switch (v.getId()) {
                case R.id.prev_Button:
                    owner.player.startRewind();

                    owner.seeking = true;
                    owner.handler.post(owner.seekRefreshRunnable);
                    break;

                case R.id.next_Button:
                    owner.player.startFastForward();

                    owner.seeking = true;
                    owner.handler.post(owner.seekRefreshRunnable);
                    break;

                default:
                    wasConsumed = false;
            }
        }

        return wasConsumed;
    }

}
