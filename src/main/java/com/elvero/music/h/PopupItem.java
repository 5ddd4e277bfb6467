/*
 * One popup menu entry that pairs an id with display text and an icon drawable resource id; only
 * the id can change after construction.
 */
package com.elvero.music.h;

public class PopupItem {
	private String text;
	private int id;
	private int iconResId;
	
	public PopupItem(int id, String text, int iconResourceId) {
		setId(id);
		this.text = text;
		this.iconResId = iconResourceId;
	}
	
	public String getText() {
		return text;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getId() {
		return id;
	}
}
