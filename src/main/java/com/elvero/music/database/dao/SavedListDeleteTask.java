/*
 * Deletes one missing path from saved_list under the DAO's lock, so it runs only after
 * getSavedPaths releases it.
 */
package com.elvero.music.database.dao;

class SavedListDeleteTask implements Runnable {
	final SavedListDao dao;
	
	private final String path;
	
	SavedListDeleteTask(SavedListDao dao, String path){
		this.dao = dao;
		this.path = path;
	}

	public void run() {
		synchronized(dao.lock){
			dao.deletePath(this.path);
		}
	}
}
