/*
 * Dispatches clicks from the lock-screen widget's controls by view id. Prev, play and next go to
 * the widget's abstract handlers, close only hides the window, and any other id is ignored.
 */
package com.elvero.music.widget.lockscreen;

import android.view.View;

import com.elvero.music.R;

class WidgetClickListener implements View.OnClickListener {
    final LockScreenWidget widget;

    WidgetClickListener(LockScreenWidget widget) {
        this.widget = widget;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forLockScreenWidget_prevButton :
                widget.onPrevClick();
                break;
            case R.id.forLockScreenWidget_playButton :
                widget.onPlayClick();
                break;
            case R.id.forLockScreenWidget_nextButton :
                widget.onNextClick();
                break;
            case R.id.forLockScreenWidget_closeButton :
                // Closing only detaches the window; nothing here touches playback.
                widget.hide();
                break;
            default :
                break;
        }
    }

}
