/*
 * Click handler that closes the given InformationActivity through its back action, so the exit
 * transition runs.
 */
package com.elvero.music.information;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final InformationActivity activity;

    CloseClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
