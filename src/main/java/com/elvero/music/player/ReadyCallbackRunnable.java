/*
 * Runnable that calls the callback's onLoadEnd, so the end-of-load call can be posted and run on
 * another thread.
 */
package com.elvero.music.player;

class ReadyCallbackRunnable implements Runnable {	
    final ReindexTask task;
    private final PlayCallback callback;	

    ReadyCallbackRunnable(ReindexTask task, PlayCallback callback) {		
        this.task = task;
        this.callback = callback;		
    }

    @Override
	public void run() {		
        callback.onLoadEnd();		
	}
}
