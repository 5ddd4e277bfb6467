/*
 * Receives the new repeat state after each RepeatMode.setMode call.
 */
package com.elvero.music.g;

public interface RepeatModeListener {
	public void onModeChanged(RepeatState mode);
}
