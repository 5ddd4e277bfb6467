/*
 * Keeps the drawer handle image in step with the sliding panel. It shows the downside handle
 * drawable when the panel expands and the upside one when it collapses. Slide and anchor events
 * change nothing.
 */
package com.elvero.music.main;

import android.view.View;

import com.elvero.music.R;

class HandleImageListener implements PanelSlideListener {
	final MainActivity activity;

	HandleImageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
	}

	@Override
	public void onPanelExpanded(View panel) {
		// Events can arrive while the activity has no handle image set, so each update checks for
		// null first.
		if (activity.handleImage != null) {
			activity.handleImage.setImageResource(R.drawable.draw_handle_downside);
		}
	}

	@Override
	public void onPanelCollapsed(View panel) {
		if (activity.handleImage != null) {
			activity.handleImage.setImageResource(R.drawable.draw_handle_upside);
		}
	}

	@Override
	public void onPanelAnchored(View panel) {
	}
}
