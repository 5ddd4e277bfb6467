/*
 * Lock-screen widget whose buttons drive the service's player. Pausing from the play button also
 * reschedules the delayed state save. Any pending save is removed first, so rapid taps produce one
 * save, 1.5 seconds after the last pause.
 */
package com.elvero.music.service;

import android.content.Context;

import com.elvero.music.widget.lockscreen.LockScreenWidget;

class ServiceLockScreenWidget extends LockScreenWidget {
    final MusicService service;

    ServiceLockScreenWidget(MusicService service, Context c, int type) {
        super(c, type);
        this.service = service;
    }

    /** Button Listeners **/
    @Override
    public void onPlayClick() {
        if (service.player.isPlaying()) {
            service.player.pausePlayback();
            service.handler.removeCallbacks(service.delayedTask);
            service.handler.postDelayed(service.delayedTask, 1500);
        }
        else {
            service.player.startPlayback();
        }
    }

    @Override
    public void onPrevClick() {
        service.player.playPrevious(true);
    }

    @Override
    public void onNextClick() {
        service.player.playNext(true);
    }
}
