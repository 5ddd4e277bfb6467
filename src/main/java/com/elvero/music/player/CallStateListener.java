package com.elvero.music.player;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener implements Runnable {
    final AudioPlayer player;
    final Handler handler = new Handler(Looper.getMainLooper());

    CallStateListener(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            // Off-hook and ringing both pause only while playing, and mark the pause as caused by
            // a call so idle can resume it. A resume still waiting from an earlier call is dropped.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                handler.removeCallbacks(this);
                if (player.isPlaying()) {
                    player.pause();
                    player.pausedByCall = true;
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                handler.removeCallbacks(this);
                if (player.isPlaying()) {
                    player.pause();
                    player.pausedByCall = true;
                }
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                if (player.pausedByCall) {
                    // Resumes 3 seconds after the call ends, posted so that the thread delivering
                    // the callback is not blocked, unless playback is paused again meanwhile.
                    handler.postDelayed(this, 3000L);
                }
                break;
        }
    }

    @Override
    public void run() {
        if (player.pausedByCall) {
            player.start();
        }
        player.pausedByCall = false;
    }
}
