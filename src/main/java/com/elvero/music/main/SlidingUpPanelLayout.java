/*
 * Lays out a content child and a sliding panel child, and moves the panel with a ViewDragHelper.
 * onMeasure picks the second child as the panel and computes slideRange, and onLayout places the
 * panel at topForOffset(slideOffset). Touches that start on the drag view go to the helper, whose
 * callback reports back through onPanelDragged and the dispatch methods. expand and collapse go
 * through slideTo, which keeps a settle animation stepping both through a posted runnable and
 * through computeScroll.
 */
package com.elvero.music.main;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Holds two children: the player content, and the drawer panel that slides up over it from the
 * bottom. Collapsed, only panelHeight of the panel shows at the bottom; expanded, the panel covers
 * the whole layout. slideOffset is 0 when expanded and 1 when collapsed.
 */
public class SlidingUpPanelLayout extends ViewGroup {
	/**
	 * Created in the constructor with dragCallback; every drag and every settle goes through it.
	 */
	final ViewDragHelper dragHelper;

	/** Offset where the panel can rest between expanded and collapsed; 0 means no anchor. */
	float anchorPoint = 0f;
	/** Pixels the panel top travels between expanded and collapsed. */
	int slideRange;
	/**
	 * onLayout turns this into the panel top, so setting it and requesting a layout is enough to
	 * move the panel.
	 */
	float slideOffset = 1f;
	/** Height inside the vertical padding. */
	int layoutHeight;
	/**
	 * isExpanded reads only this field, so it reports the settled state rather than the live
	 * slideOffset.
	 */
	PanelState panelState = PanelState.COLLAPSED;
	/** The second child, the one that slides. */
	View slidingView;
	/** The panel rests at the bottom and its top moves down by slideRange as it collapses. */
	boolean slidingUp = true;
	/** Set for a gesture that did not start on the drag view, so the panel is not captured. */
	boolean dragDisabled;

	private final PanelDragCallback dragCallback;
	/**
	 * Created once and reused, so at most one settle step is pending at a time, as settlePosted
	 * records.
	 */
	private final Runnable settleRunnable = new PanelSettleRunnable(this);
	private boolean settlePosted;
	/**
	 * The strip of the panel left showing when collapsed; the content child is measured this much
	 * shorter.
	 */
	private int panelHeight;
	private View dragView;
	private PanelSlideListener panelSlideListener;

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragCallback = new PanelDragCallback(this);
		dragHelper = ViewDragHelper.create(this, dragCallback);
	}

	public void setPanelHeight(int height) {
		panelHeight = height;
		requestLayout();
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		panelSlideListener = listener;
	}

	/**
	 * Dragging starts only on this view; with none set, anywhere on the panel.
	 */
	public void setDragView(View view) {
		dragView = view;
	}

	/**
	 * Whether the panel has settled expanded.
	 */
	public boolean isExpanded() {
		return panelState == PanelState.EXPANDED;
	}

	/**
	 * Collapses the panel.
	 */
	public void collapse() {
		slideTo(1f);
	}

	/**
	 * Opens the drawer.
	 */
	public void expand() {
		slideTo(0f);
	}

	/**
	 * The panel top when expanded.
	 */
	int getSlidingTop() {
		if (slidingView == null) {
			return getPaddingTop();
		}
		// Example: a layout 1000 tall with no padding and a panel 1000 tall gives a top of 0.
		return getMeasuredHeight() - getPaddingBottom() - slidingView.getMeasuredHeight();
	}

	void onPanelCaptured() {
		// Keeps any scrolling parent from taking over the drag.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	void onPanelDragged(int top) {
		// Example: slidingTop 0, slideRange 900 and top 450 give 0.5. With a range of 0 the offset
		// keeps its last value instead of dividing by zero.
		if (slideRange > 0) {
			slideOffset = slidingUp ? (float) (top - getSlidingTop()) / slideRange
					: (float) (getSlidingTop() - top) / slideRange;
		}
		if (panelSlideListener != null) {
			panelSlideListener.onPanelSlide(slidingView, slideOffset);
		}
	}

	/**
	 * The panel has come to rest open: accessibility services are told the screen changed.
	 */
	void dispatchOnPanelStart() {
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	void dispatchOnPanelExpanded(View panel) {
		if (panelSlideListener != null) {
			panelSlideListener.onPanelExpanded(panel);
		}
	}

	void dispatchOnPanelAnchored(View panel) {
		if (panelSlideListener != null) {
			panelSlideListener.onPanelAnchored(panel);
		}
	}

	void dispatchOnPanelCollapsed(View panel) {
		if (panelSlideListener != null) {
			panelSlideListener.onPanelCollapsed(panel);
		}
		sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	private int topForOffset(float offset) {
		// Example: slideRange 900 and offset 1 give 900, so a panel that fills the layout shows
		// only its top panelHeight when collapsed.
		int distance = Math.round(offset * slideRange);
		return slidingUp ? getSlidingTop() + distance : getSlidingTop() - distance;
	}

	/**
	 * Animates the panel to the offset. Before the first layout it is placed there directly and
	 * the settled state is dispatched at once.
	 */
	private void slideTo(float offset) {
		// smoothSlideViewTo returns false when the panel is already at the target. That case, and
		// the case of no layout yet, take the direct path below.
		if (slidingView != null && slideRange > 0
				&& dragHelper.smoothSlideViewTo(slidingView, slidingView.getLeft(), topForOffset(offset))) {
			keepSettling();
			return;
		}
		slideOffset = offset;
		requestLayout();
		// Passes the helper's current state into the callback's state-change path, which is also
		// the path a finished drag takes.
		dragCallback.onViewDragStateChanged(dragHelper.getViewDragState());
	}

	/**
	 * Steps a running settle on every animation frame, also where nothing is drawn to call
	 * computeScroll.
	 */
	void keepSettling() {
		// settlePosted stops a second runnable being queued while one is pending; settleStep
		// clears the flag before it steps.
		if (!settlePosted && dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
			settlePosted = true;
			ViewCompat.postOnAnimation(this, settleRunnable);
		}
		// Where the view is drawn, invalidate also leads to computeScroll, so either path moves
		// the settle forward.
		invalidate();
	}

	void settleStep() {
		// Cleared first, so that keepSettling can post the step for the next frame.
		settlePosted = false;
		// continueSettling(true) moves the panel one step and returns false once it has arrived.
		if (dragHelper.continueSettling(true)) {
			keepSettling();
		}
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private boolean isDragViewUnder(int x, int y) {
		// With no drag view, the whole panel is the target. A hidden target never starts a drag.
		View target = dragView != null ? dragView : slidingView;
		if (target == null || !target.isShown()) {
			return false;
		}
		int[] viewLocation = new int[2];
		int[] layoutLocation = new int[2];
		target.getLocationOnScreen(viewLocation);
		getLocationOnScreen(layoutLocation);
		// The touch x and y are relative to this layout, so both sides are compared in screen
		// coordinates. The right and bottom edges are exclusive.
		int screenX = layoutLocation[0] + x;
		int screenY = layoutLocation[1] + y;
		return screenX >= viewLocation[0] && screenX < viewLocation[0] + target.getWidth()
				&& screenY >= viewLocation[1] && screenY < viewLocation[1] + target.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Decided once per gesture, on the down event; later events of the same gesture reuse
			// the result.
			dragDisabled = !isDragViewUnder((int) ev.getX(), (int) ev.getY());
		}
		// A touch that starts on the drag view drags the panel from its first event, so the
		// (clickable) panel never takes it.
		return !dragDisabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragDisabled = !isDragViewUnder((int) ev.getX(), (int) ev.getY());
		}
		if (dragDisabled) {
			// Returning false for a gesture that started off the drag view leaves it to the views
			// below.
			return false;
		}
		dragHelper.processTouchEvent(ev);
		// A release can start a settle, so frame stepping is kicked off after every event.
		keepSettling();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);

		// Padding is taken off once here, and every child is measured within these inner sizes.
		layoutHeight = height - getPaddingTop() - getPaddingBottom();
		int innerWidth = width - getPaddingLeft() - getPaddingRight();
		// Only the second child slides; every other child is measured and placed as content.
		slidingView = getChildCount() > 1 ? getChildAt(1) : null;
		slideRange = 0;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			WeightedLayoutParams lp = (WeightedLayoutParams) child.getLayoutParams();
			lp.slideable = child == slidingView;
			if (child.getVisibility() == GONE) {
				continue;
			}

			// Example: an inner height of 1000 and a panelHeight of 100 give content 900 tall, so
			// the collapsed strip does not cover it, while the panel may use the full 1000.
			int childHeight = lp.slideable ? layoutHeight : layoutHeight - panelHeight;
			int heightSpec;
			if (lp.height == LayoutParams.WRAP_CONTENT) {
				heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
			} else if (lp.height == LayoutParams.MATCH_PARENT) {
				heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
			} else {
				// A fixed height is used as given and is not limited to the space available.
				heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			}
			int widthSpec = MeasureSpec.makeMeasureSpec(innerWidth - lp.leftMargin - lp.rightMargin,
					MeasureSpec.EXACTLY);
			child.measure(widthSpec, heightSpec);

			if (lp.slideable) {
				// Example: a panel measured 1000 tall with panelHeight 100 gives a range of 900. A
				// panel no taller than panelHeight gives 0, which makes slideTo skip the
				// animation.
				slideRange = Math.max(0, child.getMeasuredHeight() - panelHeight);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			WeightedLayoutParams lp = (WeightedLayoutParams) child.getLayoutParams();
			// Content is pinned to the top padding, while the panel's top follows slideOffset, so
			// a layout pass alone moves the panel.
			int top = lp.slideable ? topForOffset(slideOffset) : getPaddingTop();
			int left = getPaddingLeft() + lp.leftMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new WeightedLayoutParams();
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new WeightedLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		// Margins are kept when the incoming params carry them.
		return p instanceof MarginLayoutParams ? new WeightedLayoutParams((MarginLayoutParams) p)
				: new WeightedLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// ViewGroup replaces failing params through generateLayoutParams, so the casts in
		// onMeasure and onLayout always hold.
		return p instanceof WeightedLayoutParams && super.checkLayoutParams(p);
	}
}
