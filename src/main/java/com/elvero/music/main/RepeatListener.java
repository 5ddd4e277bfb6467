/*
 * Shows the player's repeat mode as the repeat button's text. A mode outside the three handled
 * keeps the previous text, and nothing happens while the button is null.
 */
package com.elvero.music.main;

import com.elvero.music.g.RepeatModeListener;
import com.elvero.music.g.RepeatState;

class RepeatListener
implements RepeatModeListener {

    final MainController controller;

    RepeatListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onModeChanged(RepeatState mode) {
        if (controller.repeatButton != null) {
            if (mode == RepeatState.NONE) {
                controller.repeatButton.setText("Not Repeat");
            } else if (mode == RepeatState.ONE_REPEAT) {
                controller.repeatButton.setText("Repeat 1");
            } else if (mode == RepeatState.ALL_REPEAT) {
                controller.repeatButton.setText("Repeat All");
            }
        }
    }
}
