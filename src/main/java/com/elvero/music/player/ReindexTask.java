/*
 * Moves the player to a chosen path. It posts the prepare callback, reshuffles the playlist with
 * that path first when random mode is on, sets the manager's index from the path, and then posts
 * the ready callback.
 */
package com.elvero.music.player;

import com.elvero.music.g.RandomState;

/**
 * Runs off the main thread. The callbacks are posted to the handler, so onLoadStart and onLoadEnd
 * run there, in that order.
 */
class ReindexTask implements Runnable {
    final PlayerManager manager;
    private final PlayCallback callback;
    private final String path;

    ReindexTask(PlayerManager manager, String path, PlayCallback callback) {
        this.manager = manager;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        manager.handler.post(new PrepareCallbackRunnable(this, callback));

        // Shuffle first so the index lookup below finds the path in the new order.
        if (manager.playMode.getMode() == RandomState.RANDOM) {
            manager.playlist.shuffleWithFirst(path);
        }

        // Runs on the worker thread between the two posts, so the two callbacks bracket the index
        // change.
        manager.setIndexByPath(path);
        manager.handler.post(new ReadyCallbackRunnable(this, callback));
    }
}
