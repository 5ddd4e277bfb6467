/*
 * Layout params for the sliding panel's children, carrying the dimmed and slideable flags.
 * PanelDragCallback lets a child be dragged only when its slideable flag is set.
 */
package com.elvero.music.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class WeightedLayoutParams extends ViewGroup.MarginLayoutParams {
	boolean dimmed;
	/**
	 * Defaults to false, so a child cannot be dragged unless this is set.
	 */
	boolean slideable;

	public WeightedLayoutParams() {
		// With no source, a child fills its parent in both directions.
		super(FILL_PARENT, FILL_PARENT);
	}

	public WeightedLayoutParams(android.view.ViewGroup.LayoutParams source) {
		super(source);
	}

	public WeightedLayoutParams(android.view.ViewGroup.MarginLayoutParams source) {
		super(source);
	}

	public WeightedLayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);

		// The styled attributes are obtained and then recycled straight away, which TypedArray
		// requires once it is finished with.
		final TypedArray a = c.obtainStyledAttributes(attrs, LAYOUT_WEIGHT_ATTRS);
		a.recycle();
	}

	private static final int[] LAYOUT_WEIGHT_ATTRS = new int[] { android.R.attr.layout_weight };
}
