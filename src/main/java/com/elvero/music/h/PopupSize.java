/*
 * A fixed pair of pixel dimensions, read by ListPopup when it creates its window.
 */
package com.elvero.music.h;

/**
 * Width and height in pixels of a popup window.
 */
public class PopupSize {
	private int width;
	private int height;

	public PopupSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
