package com.elvero.music.wallpaper.crop;

/**
 * Defers setRotatedBitmap on the owner until run, keeping the animated flag.
 */
class RotateRunnable implements Runnable {

	private final boolean animated;
	private final RotatedBitmap rotatedBitmap;
	final CropViewBase owner;

	RotateRunnable(CropViewBase owner, RotatedBitmap rotatedBitmap, boolean animated) {
		this.owner = owner;
		this.rotatedBitmap = rotatedBitmap;
		this.animated = animated;
	}

	public void run() {
		owner.setRotatedBitmap(rotatedBitmap, animated);
	}
}
