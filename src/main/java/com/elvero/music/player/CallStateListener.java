package com.elvero.music.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final AudioPlayer player;

    CallStateListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            // Off-hook and ringing both pause only while playing, and mark the pause as caused by
            // a call so idle can resume it.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (player.isPlaying()) {
                    player.pause();
                    player.pausedByCall = true;
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                if (player.isPlaying()) {
                    player.pause();
                    player.pausedByCall = true;
                }
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                if (player.pausedByCall) {

                    try {
                        // Waits 3 seconds after the call ends before resuming. This blocks the
                        // thread delivering the callback.
                        Thread.sleep(3000L);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    player.start();
                    player.pausedByCall = false;
                }
                break;
        }
    }
}
