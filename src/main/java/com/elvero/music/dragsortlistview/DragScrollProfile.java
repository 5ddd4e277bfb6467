package com.elvero.music.dragsortlistview;

public interface DragScrollProfile {
	/**
	 * @param maxScrollDistance The (signed) maximum distance to scroll.
	 * @param timeSinceStartScroll Time since scrolling started.
	 * @return The (signed) distance to scroll.
	 */
	public float computeSlideSpeed(float maxScrollDistance, long timeSinceStartScroll);
}
