/*
 * Shows a short toast with the startSlowSeek text in the controller's activity whenever a drag
 * starts; no other drag state is kept.
 */
package com.elvero.music.main;

import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.common.DragStartListener;

class SlowSeekCallback implements DragStartListener {
    final MainController owner;


    SlowSeekCallback(MainController owner) {
        this.owner = owner;
    }


    @Override
    public void onDragStarted() {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.startSlowSeek), Toast.LENGTH_SHORT).show();
    }
}
