/*
 * Callbacks the sliding panel sends as it moves and settles expanded, collapsed or anchored.
 */
package com.elvero.music.main;

import android.view.View;

public interface PanelSlideListener {

	public void onPanelSlide(View panel, float slideOffset);

	public void onPanelExpanded(View panel);

	public void onPanelCollapsed(View panel);

	public void onPanelAnchored(View panel);
}
