package com.elvero.music.wallpaper.crop;

/**
 * Defers setRotatedBitmap on the owner until run, keeping the reset flag.
 */
class RotateRunnable implements Runnable {

	private final boolean reset;
	private final RotatedBitmap rotatedBitmap;
	final CropViewBase owner;

	RotateRunnable(CropViewBase owner, RotatedBitmap rotatedBitmap, boolean reset) {
		this.owner = owner;
		this.rotatedBitmap = rotatedBitmap;
		this.reset = reset;
	}

	public void run() {
		owner.setRotatedBitmap(rotatedBitmap, reset);
	}
}
