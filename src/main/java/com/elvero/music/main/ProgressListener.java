/*
 * Copies player position updates and A-B repeat state into the controller's seek bar, time labels
 * and section-repeat button.
 */
package com.elvero.music.main;

import com.elvero.music.g.ABRepeatListener;
import com.elvero.music.g.ABRepeatState;

class ProgressListener implements ABRepeatListener {
    // 현재 미디어 객체의 재생 포지션을 알려줌
    final MainController controller;

    ProgressListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onPositionChanged(int position) {
        // Skipped until all three views exist. The labels are filled from the player's own
        // position, not from the position argument.
        if (controller.progressBar != null && controller.progressTimeView != null && controller.totalTimeView != null) {
            controller.progressBar.setProgress(position);
            controller.updateTimeText();
        }
    }

    @Override
    public void onStateChanged(ABRepeatState state) {
        if (controller.sectionRepeatButton != null) {
            // NONE, start-point selection and REPEAT each get a label, with an arrow for the
            // chosen range. Any other state leaves the text unchanged.
            if (state == ABRepeatState.NONE) {
                controller.sectionRepeatButton.setText("AB Repeat");
            } else if (state == ABRepeatState.SELECT_STARTPOSITION) {
                controller.sectionRepeatButton.setText("A \u2192 ");
            } else if (state == ABRepeatState.REPEAT) {
                controller.sectionRepeatButton.setText("A \u2192 B");
            }
        }
    }
}
