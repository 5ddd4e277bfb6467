/*
 * Repeat states, in the order RepeatMode.cycle steps through them.
 */
package com.elvero.music.g;

public enum RepeatState {
	NONE,
	ONE_REPEAT,
	ALL_REPEAT;
}
