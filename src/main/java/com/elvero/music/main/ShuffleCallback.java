/*
 * Shows a loading dialog that cannot be cancelled while the player switches random mode. When
 * loading ends it rebuilds the controller's view pager and dismisses the dialog. Both steps are
 * skipped when the activity is null or finishing.
 */
package com.elvero.music.main;

import com.elvero.music.dialog.LoadingDialog;
import com.elvero.music.player.PlayCallback;

class ShuffleCallback implements PlayCallback {
    final ControlClickListener owner;
    private final LoadingDialog dialog;


    ShuffleCallback(ControlClickListener owner, LoadingDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public void onLoadStart() {
        if (owner.owner.activity == null || owner.owner.activity.isFinishing()) {
            return;
        } else {
            dialog.setCancelable(false);
            dialog.show();
        }
    }


    @Override
    public void onLoadEnd() {
        if (owner.owner.activity == null || owner.owner.activity.isFinishing()) {
            return;
        } else {
            // The pager is rebuilt before the dialog goes away.
            owner.owner.setupViewPager();
            dialog.dismiss();
        }
    }
}
