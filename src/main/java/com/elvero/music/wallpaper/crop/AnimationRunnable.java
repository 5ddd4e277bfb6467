/*
 * Animates a zoom by posting itself on the owner's handler until its duration has passed. Each run
 * works out the elapsed time since startTime, turns it into a zoom value that rises linearly from
 * startValue, and calls the owner's zoomTo about a fixed centre point.
 */
package com.elvero.music.wallpaper.crop;

class AnimationRunnable implements Runnable {

	private final float duration;
	private final long startTime;
	private final float startValue;
	private final float speed;
	private final float centerY;
	private final float centerX;
	final CropViewBase owner;

	AnimationRunnable(CropViewBase owner, float duration, long startTime, float startValue, float speed, float centerX, float centerY) {
		this.owner = owner;
		this.duration = duration;
		this.startTime = startTime;
		this.startValue = startValue;
		this.speed = speed;
		this.centerX = centerX;
		this.centerY = centerY;
	}

	public void run() {
		long now = System.currentTimeMillis();
		// Caps the elapsed time at duration, so the last run lands exactly on startValue + speed *
		// duration.
		float currentMs = Math.min(duration, now - startTime);
		// For example, startValue 1, speed 0.001 per ms and 500 ms elapsed give a zoom of 1.5.
		float target = (startValue + speed * currentMs);
		owner.zoomTo(target, centerX, centerY);
		// Posts itself again only while time remains, so the frame at full duration ends the loop.
		if (currentMs < duration) {
			owner.handler.post(this);
		}
	}
}
