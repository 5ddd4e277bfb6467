/*
 * Routes taps on the main player's control buttons to MainController and its PlayerManager. The
 * settings button opens the popup menu and the play button toggles playback. The random, repeat
 * and section-repeat buttons change player modes, and unlisted ids are ignored.
 */
package com.elvero.music.main;

import android.view.View;

import com.elvero.music.R;
import com.elvero.music.dialog.LoadingDialog;
import com.elvero.music.player.PlayCallback;

class ControlClickListener implements View.OnClickListener {
    final MainController owner;


    ControlClickListener(MainController owner) {
        this.owner = owner;
    }


    /**
     * The loading dialog is handed to ShuffleCallback, which shows and dismisses it around
     * toggleRandomMode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_Button:
                owner.popupMenu.show();
                break;

            case R.id.togglePlay_Button:
                owner.togglePlayback();
                break;

            case R.id.random_Button:
                // A new dialog is made on each tap, tied to the controller's activity.
                LoadingDialog dialog = new LoadingDialog(owner.activity, "wait");
                PlayCallback callback = new ShuffleCallback(this, dialog);
                owner.player.toggleRandomMode(callback);
                break;

            case R.id.repeat_Button:
                // Each tap moves the player to its next repeat mode.
                owner.player.cycleRepeatMode();
                break;

            case R.id.sectionRepeat_Button:
                owner.player.advanceABRepeat();
                break;
        }
    }

}
