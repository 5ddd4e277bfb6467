/*
 * Runnable that calls the callback's onLoadStart, so the start-of-load call can be posted and run
 * on another thread.
 */
package com.elvero.music.player;

class PrepareCallbackRunnable implements Runnable {	
    final ReindexTask task;
    private final PlayCallback callback;

    PrepareCallbackRunnable(ReindexTask task, PlayCallback callback) {		
        this.task = task;
        this.callback = callback;		
    }

    @Override
    public void run() {			
        callback.onLoadStart();		
	}
}
