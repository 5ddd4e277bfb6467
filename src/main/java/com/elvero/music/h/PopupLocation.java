package com.elvero.music.h;

import android.view.View;

/**
 * Holds the arguments for PopupWindow.showAtLocation. The offsets are applied relative to the
 * chosen gravity.
 */
public class PopupLocation {
	private int offsetX; //offset x of popup window
	private int offsetY; //offset y of popup window
	private View view; //parent view of popup window
	private int gravity; //gravity of popup window 

	public PopupLocation(View view, int gravity, int offsetX, int offsetY) {
		setView(view);
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		setGravity(gravity);
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public View getView() {
		return view;
	}

	public int getGravity() {
		return gravity;
	}
}
