/*
 * Drag callback for the sliding panel layout. It limits drags to the slide range, decides where a
 * released panel settles, and when dragging stops, updates the panel state and sends expanded,
 * anchored or collapsed callbacks. Only a child whose layout params are marked slideable can be
 * captured, and none while dragging is disabled.
 */
package com.elvero.music.main;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class PanelDragCallback extends ViewDragHelper.Callback {
	final SlidingUpPanelLayout panel;

	PanelDragCallback(SlidingUpPanelLayout panel) {
		this.panel = panel;
	}

	/**
	 * Called when the drag state changes. Once dragging has stopped, the matching listener callback is dispatched
	 * if the panel ended up expanded, anchored or collapsed, and the panel state is updated.
	 *
	 * @param newState
	 *            The new drag state
	 */
	@Override
	public void onViewDragStateChanged(int newState) {
		// The anchor fraction is turned into whole pixels, so the offset it is compared with is
		// rounded in the same way.
		int anchorPoint = (int) (panel.anchorPoint * panel.slideRange);
		// Reads the helper's current state rather than newState. Work is done only when the panel
		// is at rest.
		if (panel.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			// Offset 0 is the expanded position. Each branch fires only when the state actually
			// changes, so repeated idle events do not repeat the callbacks.
			if (panel.slideOffset == 0) {
				if (panel.panelState != PanelState.EXPANDED) {
					panel.dispatchOnPanelStart();
					panel.dispatchOnPanelExpanded(panel.slidingView);
					panel.panelState = PanelState.EXPANDED;
				}
			} else if (panel.slideOffset == (float) anchorPoint / panel.slideRange) {
				if (panel.panelState != PanelState.ANCHORED) {
					panel.dispatchOnPanelStart();
					panel.dispatchOnPanelAnchored(panel.slidingView);
					panel.panelState = PanelState.ANCHORED;
				}
			} else if (panel.panelState != PanelState.COLLAPSED) {
				panel.dispatchOnPanelCollapsed(panel.slidingView);
				panel.panelState = PanelState.COLLAPSED;
			}
		}
	}

	@Override
	public void onViewCaptured(View capturedChild, int activePointerId) {
		panel.onPanelCaptured();
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		// Base top for settling. For a panel that slides down, it starts one slide range above.
		int top;
		if (panel.slidingUp) {
			top = panel.getSlidingTop();
		} else {
			top = panel.getSlidingTop() - panel.slideRange;
		}

		// With an anchor set, the release picks one of three resting points. Example: slideRange
		// 400 and anchorPoint 0.3 give an anchor offset of 0.3. Any downward fling, or a still
		// release at offset 0.65 or more, moves 400 px. A still release between 0.15 and 0.65
		// moves 120 px. Anything else, including an upward fling, stays at the base top.
		if (panel.anchorPoint != 0) {
			float anchorPointSlideOffset;

			if (panel.slidingUp) {
				anchorPointSlideOffset = ((float) ((int) (panel.anchorPoint * panel.slideRange))) / panel.slideRange;
			} else {
				// This works out to the same fraction as the sliding-up branch, the anchor's
				// whole-pixel height divided by slideRange.
				int topValue = panel.layoutHeight - (int) (panel.anchorPoint * panel.slideRange);
				anchorPointSlideOffset = ((float) (panel.layoutHeight - topValue)) / panel.slideRange;
			}

			if (yvel > 0 || (yvel == 0 && panel.slideOffset >= (1.0f + anchorPointSlideOffset) / 2)) {
				top += panel.slideRange;
			} else if (yvel == 0 && panel.slideOffset < (1.0f + anchorPointSlideOffset) / 2 && panel.slideOffset >= (anchorPointSlideOffset / 2)) {
				top += panel.slideRange * panel.anchorPoint;
			}
		} else {
			// Without an anchor there are two resting points. A downward fling or an offset past
			// the halfway point moves by the full range.
			if (yvel > 0 || (yvel == 0 && panel.slideOffset > 0.5f)) {
				top += panel.slideRange;
			}
		}

		// Starts animating toward the chosen top; invalidate keeps frames being drawn while it
		// settles.
		panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
		panel.invalidate();
	}

	@Override
	public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		panel.onPanelDragged(top);
		panel.invalidate();
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		if (panel.dragDisabled) {
			return false;
		}

		// Children whose layout params are not marked slideable can never be dragged.
		return ((WeightedLayoutParams) child.getLayoutParams()).slideable;
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return panel.slideRange;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		// Sliding up allows tops from getSlidingTop to slideRange below it. Sliding down allows
		// tops from slideRange above the top padding down to the padding.
		final int minTop, maxTop;

		if (panel.slidingUp) {
			minTop = panel.getSlidingTop();
			maxTop = minTop + panel.slideRange;
		} else {
			maxTop = panel.getPaddingTop();
			minTop = maxTop - panel.slideRange;
		}

		return Math.min(Math.max(top, minTop), maxTop);
	}
}
