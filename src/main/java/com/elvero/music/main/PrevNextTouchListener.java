/*
 * Handles the release of the previous and next buttons. Depending on the controller's seeking
 * flag, which the long-click listener sets, it either ends a long-press seek or schedules a track
 * skip.
 */
package com.elvero.music.main;

import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.elvero.music.R;

class PrevNextTouchListener implements View.OnTouchListener {
    final MainController owner;


    PrevNextTouchListener(MainController owner) {
        this.owner = owner;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.prev_Button:
            case R.id.next_Button:
                boolean isActionUp = event.getAction() == MotionEvent.ACTION_UP;

                if (isActionUp) {
                    // 길게 눌러 탐색 중이었다면 탐색을 끝내고, 아니면 이전/다음 곡으로 넘긴다
                    if (owner.seeking) {
                        owner.stopSeeking(v.getId());
                        owner.startProgressUpdates();
                    } else {
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        // The skip runs 10 ms later through SkipRunnable on the controller's
                        // handler.
                        owner.handler.postDelayed(new SkipRunnable(this, v), 10L);
                    }

                    // The flag is cleared on every release so that the next short tap skips again.
                    owner.seeking = false;
                }

            // The matched case falls through to here. Every event returns false, so the button
            // still runs its own press and long-click handling.
            default:
                return false;
        }
    }

}
