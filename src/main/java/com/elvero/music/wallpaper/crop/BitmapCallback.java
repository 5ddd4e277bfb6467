/*
 * Single-method callback interface that hands a Bitmap to its implementer.
 */
package com.elvero.music.wallpaper.crop;

import android.graphics.Bitmap;

public interface BitmapCallback {

	public abstract void onBitmapLoaded(Bitmap rotated);

}
