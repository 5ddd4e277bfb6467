/*
 * Pairs a Bitmap with a rotation in degrees and gives its size and drawing transform once rotated.
 * Width and height swap when the rotation is an odd multiple of 90.
 */
package com.elvero.music.wallpaper.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {

	private int rotation;
	private Bitmap bitmap;

	public RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Matrix getRotationMatrix() {
		Matrix matrix = new Matrix();
		if (rotation != 0) {
			// Moves the bitmap centre to the origin, rotates about it, then moves it to the centre
			// of the rotated box. A rotation of 0 returns the identity matrix.
			matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
			matrix.postRotate(rotation);
			matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
		}
		return matrix;
	}

	public boolean isSideways() {
		// Uses integer division: 90 and 270 give 1 and 3, which is sideways, while 180 gives 2 and
		// 45 gives 0, which are not.
		return ((rotation / 90) % 2) != 0;
	}

	public int getDisplayHeight() {
		return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public int getDisplayWidth() {
		return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
	}

}
