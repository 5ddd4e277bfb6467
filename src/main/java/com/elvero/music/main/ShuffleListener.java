/*
 * Shows the shuffle mode on the random button. NONE and RANDOM each get a label, and any other
 * value leaves the text unchanged.
 */
package com.elvero.music.main;

import com.elvero.music.g.RandomModeListener;
import com.elvero.music.g.RandomState;

class ShuffleListener
implements RandomModeListener {

    final MainController controller;

    ShuffleListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onModeChanged(RandomState mode) {
        if (controller.randomButton != null) {
            if (mode == RandomState.NONE) {
                controller.randomButton.setText("Not Shuffle");
            } else if (mode == RandomState.RANDOM) {
                controller.randomButton.setText("Shuffle");
            }
        }
    }
}
