/*
 * Three-step A-B repeat marker driven by advance. The first call records the start position. The
 * second records the end and enters REPEAT. The third returns to NONE. Each state change is
 * reported to the listener, if one is set.
 */
package com.elvero.music.g;

public class ABRepeat {
	private ABRepeatState state;
	private ABRepeatListener listener;
	private int startPosition;
	private int endPosition;

	public ABRepeat() {
		startPosition = 0;
		endPosition = 0;
		transition(ABRepeatState.NONE, 0);
	}

	public ABRepeatState getState() {
		return state;
	}

	private void transition(ABRepeatState state, int position) {
		this.state = state;
		if(this.state == ABRepeatState.SELECT_STARTPOSITION) {
			this.startPosition = position;
		} else if(this.state == ABRepeatState.REPEAT) {
			this.endPosition = position;
		}
		if(listener != null) {
			listener.onStateChanged(this.state);
		}
	}

	/**
	 * Example: advance(1200) then advance(5400) gives start 1200 and end 5400; a third call
	 * returns to NONE, but both positions keep those values.
	 */
	public void advance(int currentPosition) {
		if(state == ABRepeatState.NONE) {
			transition(ABRepeatState.SELECT_STARTPOSITION, currentPosition);
		} else if(state == ABRepeatState.SELECT_STARTPOSITION) {
			transition(ABRepeatState.REPEAT, currentPosition);
		} else if(state == ABRepeatState.REPEAT) {
			transition(ABRepeatState.NONE, 0);
		}
	}

	public void setListener(ABRepeatListener listener) {
		this.listener = listener;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public int getStartPosition() {
		return startPosition;
	}

	public void reset() {
		transition(ABRepeatState.NONE, 0);
	}

	public boolean isRepeating() {
		return getState() == ABRepeatState.REPEAT;
	}
}
