package com.elvero.music.sleep;

/**
 * This should be implemented by a class that 
 * starts a sleep mode picker
 */

public interface SleepModeListener 
{
	/**
	 * Called once a time is picked, after the timer is set and the toast shown.
	 */
	void onSleepModeSet();
}
