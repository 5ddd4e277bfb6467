/*
 * Removes one missing path from play_list while holding the DAO's lock, so it waits for any
 * running getAllPaths.
 */
package com.elvero.music.database.dao;

class PlayListDeleteTask implements Runnable {
	final PlayListDao dao;
	
	private final String path;
	
	PlayListDeleteTask(PlayListDao dao, String path){
		this.dao = dao;
		this.path = path;
	}

	public void run() {
		synchronized(dao.lock){
			dao.deletePath(this.path);
		}
	}
}
