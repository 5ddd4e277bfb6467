/*
 * Runs the loader's callback with the loaded items; the loader posts it so that the callback runs
 * on the handler's thread.
 */
package com.elvero.music.makelist;

import java.util.ArrayList;

class ListResultPoster implements Runnable {
    final ListLoaderThread loader;
    private final ArrayList items;

    ListResultPoster(ListLoaderThread loader, ArrayList items) {
        this.loader = loader;
        this.items = items;
    }

    @Override
    public void run() {
        loader.callback.onListLoaded(items);
    }
}
