/*
 * Receives the new shuffle state after each RandomMode.setMode call.
 */
package com.elvero.music.g;

public interface RandomModeListener {
	public void onModeChanged(RandomState mode);
}
