/*
 * Turns seek bar moves into band levels on the shared equalizer.
 */
package com.elvero.music.player.eq;

import android.util.Log;
import android.widget.SeekBar;

class EqualizerSeekListener implements SeekBar.OnSeekBarChangeListener
{
    static final int SEEK_BAR_OFFSET_ID = 101;
    final EqualizerActivity activity;

    EqualizerSeekListener(EqualizerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.i("Equal", (short) (seekBar.getId()-SEEK_BAR_OFFSET_ID) + "Eq Value : " + ((progress - 15) * activity.levelStep));
        // Band is the bar id minus the offset; level is (progress - 15) * levelStep millibels, so
        // progress 20 with step 100 sets 500.
        activity.equalizer.setBandLevel((short) (seekBar.getId() - SEEK_BAR_OFFSET_ID), (short) ((progress - 15) * activity.levelStep));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
