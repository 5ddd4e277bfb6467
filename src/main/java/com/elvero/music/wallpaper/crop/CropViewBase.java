/*
 * Shows a bitmap for cropping by combining two matrices. baseMatrix is rebuilt from the bitmap's
 * rotation and the view size, and suppMatrix builds up the zoom and pan. Every change ends with
 * setImageMatrix of their product, which is computed into displayMatrix. A bitmap set before the
 * view has a width is parked in layoutRunnable and applied on the next onLayout. Later size
 * changes refit the base while keeping the user's zoom.
 */
package com.elvero.music.wallpaper.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its bitmap through a matrix: the base matrix fits the (rotated) bitmap
 * in the view, and the support matrix holds the user's zoom and pan on top of it.
 */
public class CropViewBase extends ImageView {
	/** The view bounds from the last layout, in the parent's coordinates. */
	int layoutLeft;
	int layoutTop;
	int layoutRight;
	int layoutBottom;
	/**
	 * Starts without a bitmap, so fitting and centring return early until one is set.
	 */
	RotatedBitmap displayedBitmap = new RotatedBitmap(null);
	/** Runs the zoom animation steps. */
	final Handler handler = new Handler();

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch buffer reused by getScale.
	 */
	private final float[] matrixValues = new float[9];
	/** Set while a bitmap waits for the first layout to be fitted. */
	private Runnable layoutRunnable;

	public CropViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public void setImageBitmap(Bitmap bitmap, boolean reset) {
		setRotatedBitmap(new RotatedBitmap(bitmap), reset);
	}

	/**
	 * Shows the bitmap fitted in the view; reset also drops the zoom and pan. Before the view has
	 * a width the fitting waits for the layout.
	 */
	public void setRotatedBitmap(RotatedBitmap bitmap, boolean reset) {
		displayedBitmap = bitmap;
		super.setImageBitmap(bitmap.getBitmap());

		if (getWidth() <= 0) {
			// Replaces any runnable already waiting, so only the latest call runs at layout.
			layoutRunnable = new RotateRunnable(this, bitmap, reset);
			return;
		}

		fitBaseMatrix();
		if (reset) {
			// Without reset, the previous zoom and pan carry over onto the new fit.
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	private void fitBaseMatrix() {
		baseMatrix.reset();
		if (displayedBitmap.getBitmap() == null) {
			return;
		}
		float width = displayedBitmap.getDisplayWidth();
		float height = displayedBitmap.getDisplayHeight();
		// The scale that fits inside the view. Example: a 2000x1000 display size in a 1000x1000
		// view gives min(0.5, 1) = 0.5, so the image is 1000x500 with 250 px above and below.
		float scale = Math.min(getWidth() / width, getHeight() / height);

		// Rotation comes first, so scaling and centring work on the rotated display width and
		// height.
		baseMatrix.postConcat(displayedBitmap.getRotationMatrix());
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - width * scale) / 2F, (getHeight() - height * scale) / 2F);
	}

	private Matrix getImageViewMatrix() {
		// Base first, then support, so pans and zooms are measured in view pixels, not bitmap
		// pixels.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * The user's zoom; 1 is the fitted size.
	 */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Reading the x scale is enough because zoomTo always scales both axes equally.
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * Moves the image on the given axes so it is centred where smaller than the view, and leaves
	 * no empty border where larger.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = displayedBitmap.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Mapped through the full matrix, so the on-screen bounds include the rotation.
		getImageViewMatrix().mapRect(rect);

		float dx = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
		float dy = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
		if (dx != 0 || dy != 0) {
			panBy(dx, dy);
		}
	}

	private static float centerDelta(float start, float end, int size) {
		if (end - start < size) {
			// Example: an image 600 wide at left 100 in a view 1000 wide gives (1000-600)/2 - 100
			// = 100, which moves it to left 200.
			return (size - (end - start)) / 2F - start;
		} else if (start > 0) {
			// When larger than the view, a gap on the leading edge is closed first, otherwise a
			// gap on the trailing edge.
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	public void panBy(float dx, float dy) {
		translateBy(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	protected void translateBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	/**
	 * Zooms to the scale about the given view point, then centres the image.
	 */
	protected void zoomTo(float scale, float centerX, float centerY) {
		float deltaScale = scale / getScale();
		// Multiplies the current zoom by the ratio, about the given point, so the zoom becomes
		// scale; for example, going from 2 to 3 applies 1.5.
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	protected void animateZoomTo(float scale, float centerX, float centerY, float durationMs) {
		float oldScale = getScale();
		// A linear rate per millisecond; for example, going from 1 to 3 over 200 ms is 0.01 per
		// ms.
		float incrementPerMs = (scale - oldScale) / durationMs;
		// The start time and start scale are captured here and given to the runnable posted on
		// handler.
		handler.post(new AnimationRunnable(this, durationMs, System.currentTimeMillis(), oldScale,
				incrementPerMs, centerX, centerY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutLeft = left;
		layoutTop = top;
		layoutRight = right;
		layoutBottom = bottom;

		Runnable pending = layoutRunnable;
		// Cleared before running, so the pending work runs only once even if it leads to another
		// layout.
		layoutRunnable = null;
		if (pending != null) {
			pending.run();
		} else if (changed && displayedBitmap.getBitmap() != null) {
			fitBaseMatrix();
			setImageMatrix(getImageViewMatrix());
		}
	}
}
