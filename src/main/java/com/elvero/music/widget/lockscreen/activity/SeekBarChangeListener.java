/*
 * Applies the transparency seek bar to the settings preview while the bar moves.
 */
package com.elvero.music.widget.lockscreen.activity;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    final SetLockScreenWidgetActivity activity;

    SeekBarChangeListener(SetLockScreenWidgetActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress counts tenths of opacity: progress 7 gives alpha 0.7. Only the preview changes
     * here; saveSettings reads the bar's progress again when the activity saves.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.alpha = progress / 10f;
        activity.previewImage.setAlpha(activity.alpha);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
