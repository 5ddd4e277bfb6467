/*
 * Image view that draws crop highlights over the picture and routes touches to them. onTouchEvent
 * reads the hosting CropActivity's isDirty and isCropping flags. While cropping, a touch picks a
 * highlight and lifting the finger finalizes it. Otherwise a touch drags or resizes the highlight
 * under the finger. Pans and zooms from the base class are mirrored into each highlight's matrix
 * so its screen rect follows the image. After a gesture the view zooms toward the highlight and
 * pans it back inside the layout bounds.
 */
package com.elvero.music.wallpaper.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends CropViewBase {
	/**
	 * Edge bit mask from HighlightView.getTouchEdge, saved on ACTION_DOWN and reused by every
	 * following ACTION_MOVE.
	 */
	int activeEdge;
	/**
	 * Last finger position. Each move passes only the change since this point, so dragging is
	 * incremental.
	 */
	float lastTouchX;
	float lastTouchY;
	HighlightView activeView = null;
	/**
	 * Holds HighlightView items. addHighlight clears it before adding, so that path leaves a
	 * single entry.
	 */
	public ArrayList highlightViews = new ArrayList();
	private final Context context;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Deselects every highlight, then selects only the first one whose touch area contains the
	 * point, so at most one is selected afterward.
	 */
	private void selectHighlightAt(MotionEvent event) {
		for (int i = 0; i < highlightViews.size(); i++) {
			HighlightView hv = (HighlightView) highlightViews.get(i);
			hv.setSelected(false);
			hv.updateDisplayRect();
		}

		for (int i = 0; i < highlightViews.size(); i++) {
			HighlightView hv = (HighlightView) highlightViews.get(i);
			int edge = hv.getTouchEdge(event.getX(), event.getY());
			if (edge != HighlightView.GROW_NONE) {
				if (!hv.isSelected()) {
					hv.setSelected(true);
					hv.updateDisplayRect();
				}
				break;
			}
		}
		invalidate();
	}

	private void clampToBounds(HighlightView hv) {
		// make sure the box is inside the layout bounds
		Rect r = hv.screenRect;
		// Left and top overshoot take priority over right and bottom. For example, a left edge 10
		// px past layoutLeft gives dx = 10, and the right side is then ignored.
		int dx = Math.max(0, layoutLeft - r.left);
		int dxRight = Math.min(0, layoutRight - r.right);

		int dy = Math.max(0, layoutTop - r.top);
		int dyBottom = Math.min(0, layoutBottom - r.bottom);

		if (dx == 0)
			dx = dxRight;
		if (dy == 0)
			dy = dyBottom;
		if (dx != 0 || dy != 0)
			panBy(dx, dy);
	}

	/**
	 * Zooms the highlight into view with an animation
	 */
	private void fitHighlightToView(HighlightView hv) {

		Rect r = hv.screenRect;
		final float margin = 0.6f; // extra 60% margin to push scaling out
		final float animationDuration = 300.0F;
		float cropWidth = r.width();
		float cropHeight = r.height();
		float currentScale = getScale();
		// Scale that lets the crop fill 60% of the view along its tighter dimension, never below
		// 1. For example, a 1000 px wide view with a 250 px wide crop at scale 1 gives 1000 / 250
		// × 0.6 = 2.4, unless the height ratio is smaller.
		float newScale = Math.max(
				1.0f,
				Math.min(getWidth() / cropWidth * margin, getHeight()
						/ cropHeight * margin)
						* getScale());
		float diffScale = newScale - currentScale;
		// Zooms only when the change exceeds 10% of the target scale. Smaller differences leave
		// the zoom as it is.
		if (Math.abs(diffScale) / newScale > 0.1) {
			float[] coords = new float[] { hv.cropRect.centerX(),
					hv.cropRect.centerY() };
			// The crop center is in image coordinates. Mapping it through the image matrix gives
			// the screen point to zoom about.
			getImageMatrix().mapPoints(coords);
			animateZoomTo(newScale, coords[0], coords[1],
					animationDuration);
		}
		clampToBounds(hv);
	}
	

	
	public void clearHighlights() {
		highlightViews.clear();
	}

	@Override
	protected void translateBy(float dx, float dy) {
		super.translateBy(dx, dy);
		// Applies the same translation to each highlight so it stays pinned to the image.
		for (int i = 0; i < highlightViews.size(); i++) {
			HighlightView hv = (HighlightView) highlightViews.get(i);
			hv.matrix.postTranslate(dx, dy);
			hv.updateDisplayRect();
		}
	}

	@Override
	protected void zoomTo(float scale, float centerX, float centerY) {
		super.zoomTo(scale, centerX, centerY);
		// Copies the image matrix rather than translating it, because a zoom changes scale as well
		// as offset.
		for (HighlightView hv : (ArrayList<HighlightView>) highlightViews) {
			hv.matrix.set(getImageMatrix());
			hv.updateDisplayRect();
		}
	}

	public void addHighlight(HighlightView hv) {
		clearHighlights();
		highlightViews.add(hv);
		invalidate();
	}

	/**
	 * Returns the last highlight, or null when the list is empty.
	 */
	public HighlightView getFinalHighlightView() {
		int count = this.highlightViews.size();  
		HighlightView finalHV = null;
		if (count > 0) {
			finalHV = (HighlightView) this.highlightViews.get(count - 1);  
		}
		return finalHV;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < highlightViews.size(); i++) {
			HighlightView hv = (HighlightView) highlightViews.get(i);
			hv.draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Highlights are re-synced to the image matrix only when a bitmap is displayed.
		if(displayedBitmap.getBitmap() == null)
		{	
			return;
		}

		for (HighlightView hv : (ArrayList<HighlightView>) highlightViews) {
			hv.matrix.set(getImageMatrix());
			hv.updateDisplayRect();
			if(hv.selected){
				fitHighlightToView(hv);
			}	
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CropActivity cropActivity = (CropActivity) this.context;
		// While the activity is flagged dirty, touches are not handled and the method returns
		// false.
		if (cropActivity.isDirty) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (cropActivity.isCropping) {
				selectHighlightAt(event);
			} else {
				// Check if we're moving one of the highlighted views
				for (int i = 0; i < highlightViews.size(); i++) {
					HighlightView hv = (HighlightView) highlightViews.get(i);
					int edge = hv.getTouchEdge(event.getX(), event.getY());
					// Stops at the first hit. MOVE means the touch is inside the box, and any
					// other mask means an edge, so the highlight enters Grow.
					if (edge != HighlightView.GROW_NONE) {
						activeEdge = edge;
						activeView = hv;
						lastTouchX = event.getX();
						lastTouchY = event.getY();
						activeView.setMode((edge == HighlightView.MOVE) ? DragMode.Move
								: DragMode.Grow);
						break;
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Stop cropping once a highlight is selected
			if(cropActivity.isCropping){
				// A lift with a selected highlight finalizes it. The highlight is handed to the
				// activity, the others are hidden, the view fits to it and cropping mode ends. The
				// early return skips the centering below.
				for (int i = 0; i < this.highlightViews.size(); i++) {
					HighlightView hv = (HighlightView) this.highlightViews.get(i);
					if(hv.isSelected()){
						// finalise crop
						cropActivity.highlightView = hv;
						for(int j = 0; j< this.highlightViews.size();j++){
							if(j!=i){
								HighlightView other = (HighlightView) this.highlightViews.get(j);
								other.setHidden(true);
							}
						}
						fitHighlightToView(hv);
						cropActivity.isCropping = false;
						return true;
					}
				}
			}
			else if (activeView != null) {
				// Bring the highlight back into view
				fitHighlightToView(activeView);
				activeView.setMode(DragMode.None);
			}
			
			// Cleared so that a later move without a new down event does nothing.
			activeView = null;
			
			break;
		case MotionEvent.ACTION_MOVE:
			if (cropActivity.isCropping) {
				selectHighlightAt(event);
			} else if (activeView != null) {
				// Passes the finger movement in screen pixels; HighlightView converts it to image
				// units.
				activeView.resizeByEdge(activeEdge, event.getX() - lastTouchX,
						event.getY() - lastTouchY);
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				
				// Check if need to center if bounds are out of view
				clampToBounds(activeView);
			}
			break;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Every lift that reaches this point calls center. During a move, center is called
			// only at scale 1.
			center(true, true);
			break;
		case MotionEvent.ACTION_MOVE:
			// recenter while the image is not zoomed
			if (getScale() == 1F) {
				center(true, true);
			}
			break;
		}

		return true;
	}
}
