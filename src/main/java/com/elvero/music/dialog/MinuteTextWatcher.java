/*
 * Forwards only the during-change callback of the minute field to the dialog, tagged as the minute
 * field, so one dialog method can handle both time fields.
 */
package com.elvero.music.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands edits of the minute field to TimePickerDialog.onTextChanged.
 */
class MinuteTextWatcher implements TextWatcher
{
	final TimePickerDialog dialog;

	MinuteTextWatcher(TimePickerDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		dialog.onTextChanged(s, start, before, count, TimeField.MINUTE);
	}

	@Override
	public void afterTextChanged(Editable s) {}
}
