/*
 * Holds the repeat state and notifies the listener, if one is set, on every setMode, including
 * those made by reset and cycle.
 */
package com.elvero.music.g;

public class RepeatMode {
	private RepeatState mode;
	private RepeatModeListener listener;

	public RepeatMode() {
		mode = RepeatState.NONE;
	}

	public RepeatState getMode() {
		return mode;
	}

	public void setListener(RepeatModeListener listener) {
		this.listener = listener;
	}

	public void setMode(RepeatState mode) {
		this.mode = mode;
		if(listener != null) {
			listener.onModeChanged(mode);
		}
	}

	public void reset() {
		setMode(RepeatState.NONE);
	}

	/**
	 * Steps from NONE to ONE_REPEAT to ALL_REPEAT and back to NONE; a null mode stays unchanged.
	 */
	public void cycle() {
		if(mode == RepeatState.NONE) {
			setMode(RepeatState.ONE_REPEAT);
		} else if(mode == RepeatState.ONE_REPEAT) {
			setMode(RepeatState.ALL_REPEAT);
		} else if(mode == RepeatState.ALL_REPEAT) {
			setMode(RepeatState.NONE);
		}
	}
}
