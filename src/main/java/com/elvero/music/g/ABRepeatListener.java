/*
 * Callbacks for A-B repeat; ABRepeat calls onStateChanged on each transition.
 */
package com.elvero.music.g;

public interface ABRepeatListener {
	public void onStateChanged(ABRepeatState newState);
	public void onPositionChanged(int startPosition);
}
