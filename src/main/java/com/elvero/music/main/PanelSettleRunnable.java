/*
 * Holds the panel layout and calls its settleStep on each run; SlidingUpPanelLayout posts it on
 * animation frames.
 */
package com.elvero.music.main;

/**
 * Moves a settling panel one animation frame further.
 */
class PanelSettleRunnable implements Runnable {
	final SlidingUpPanelLayout panel;

	PanelSettleRunnable(SlidingUpPanelLayout panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.settleStep();
	}
}
