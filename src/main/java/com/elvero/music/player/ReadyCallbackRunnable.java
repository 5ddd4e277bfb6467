package com.elvero.music.player;

class ReadyCallbackRunnable implements Runnable {	
    final PlayInBackgroundTask task;
    private final PlayCallback callback;	

    ReadyCallbackRunnable(PlayInBackgroundTask task, PlayCallback callback) {		
        this.task = task;
        this.callback = callback;		
    }

    @Override
	public void run() {		
        // Posted after the index has been set for the current mode.
        callback.onLoadEnd();		
	}
}
