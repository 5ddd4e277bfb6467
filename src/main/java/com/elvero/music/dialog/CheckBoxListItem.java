/*
 * A mutable row model for a checkbox list dialog: the id to store, the shown text and the checked
 * state.
 */
package com.elvero.music.dialog;

/**
 * One row of a CheckBoxListDialog. The id is what the dialog's owner stores when the row is chosen.
 */
public class CheckBoxListItem {
	public int id;
	public String text;
	public boolean checked;

	public CheckBoxListItem(int id, String text, boolean checked) {
		this.id = id;
		this.text = text;
		this.checked = checked;
	}
}
