/*
 * Chooses the next track when playback ends. Under one-repeat the same index is prepared again;
 * otherwise the index advances and wraps to 0 after the last item.
 */
package com.elvero.music.player;

import android.media.MediaPlayer;

import com.elvero.music.bean.MusicItem;
import com.elvero.music.g.RepeatState;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerManager player;

    PlayerCompletionListener(PlayerManager manager) {
        player = manager;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (player.repeatMode.getMode() != RepeatState.ONE_REPEAT) {
            player.advanceIndex();
        }

        MusicItem item = player.getCurrentItem();

        if (item != null) {
            player.audioPlayer.prepare(item.getPath());

            // Wrapping to 0 without one-repeat or all-repeat means the list has finished, so the
            // first item stays prepared but not started and the notifier is asked to remove the
            // notification. For example, when the last of 5 items ends, the index becomes 0 and
            // nothing plays.
            if (player.index == 0 && player.repeatMode.getMode() != RepeatState.ONE_REPEAT && player.repeatMode.getMode() != RepeatState.ALL_REPEAT) {
                if (player.notifier != null) {
                    player.notifier.onPlayStateChanged(true);
                }
            } else {
                player.audioPlayer.start();
                player.updateNotification(true);
            }
        }
    }
}
