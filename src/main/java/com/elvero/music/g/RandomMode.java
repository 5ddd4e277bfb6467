/*
 * Holds the shuffle state and toggles it between NONE and RANDOM. Every setMode, reset or toggle
 * notifies the listener, if one is set, even when the mode is unchanged.
 */
package com.elvero.music.g;

public class RandomMode {
	private RandomState mode;
	private RandomModeListener listener;

	public RandomMode() {
		mode = RandomState.NONE;
	}

	public RandomState getMode() {
		return mode;
	}

	public void setListener(RandomModeListener listener) {
		this.listener = listener;
	}

	public void setMode(RandomState mode) {
		this.mode = mode;
		if(listener != null) {
			listener.onModeChanged(mode);
		}
	}

	public void reset() {
		setMode(RandomState.NONE);
	}

	public void toggle() {
		if(mode == RandomState.NONE) {
			setMode(RandomState.RANDOM);
		} else if(mode == RandomState.RANDOM) {
			setMode(RandomState.NONE);
		}
	}
}
