package com.elvero.music.main;

import android.view.View;

import com.elvero.music.R;

class PrevNextLongClickListener implements View.OnLongClickListener {
    final MainController owner;


    PrevNextLongClickListener(MainController owner) {
        this.owner = owner;
    }


    /**
     * A long press starts rewind or fast forward and sets hasPendingChange, so the touch-up ends
     * seeking instead of skipping. idleRunnable is posted to begin refreshing. The press is
     * consumed even with no current item.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean wasConsumed = true;

        if (owner.player.getCurrentItem() != null) {
            switch (v.getId()) {
                case R.id.prev_Button:
                    owner.player.startRewind();

                    owner.hasPendingChange = true;
                    owner.handler.post(owner.idleRunnable);
                    break;

                case R.id.next_Button:
                    owner.player.startFastForward();

                    owner.hasPendingChange = true;
                    owner.handler.post(owner.idleRunnable);
                    break;

                default:
                    wasConsumed = false;
            }
        }

        return wasConsumed;
    }

}
