/*
 * Turns the picked hours and minutes into an absolute alarm time counted from now. Mode 100 starts
 * the sleep timer and mode 101 reschedules it through SleepManager; any other mode sets no alarm
 * but still shows the toast and calls the listener.
 */
package com.elvero.music.sleep;

import android.app.Activity;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.dialog.TimePickerDialog;

class SleepTimeDialog extends TimePickerDialog
{
	private final int mode;
	private final Activity ctx;
	private final SleepModeListener listener;

	SleepTimeDialog(Activity context, String title, int which,
			Activity ctx, SleepModeListener listener) 
	{
		super(context, title);
		this.mode = which;
		this.ctx = ctx;
		this.listener = listener;
	}

	@Override
	public void onTimeSet(int hours, int minutes) 
	{
		// Duration in milliseconds, for example 1 h 30 min gives 3,600,000 + 1,800,000 =
		// 5,400,000.
		long millis = hours*60*60*1000 + minutes*60*1000;
		if (100 == mode)
		{
			SleepManager.startSleepTimer(ctx, millis + System.currentTimeMillis());
		}
		else if (101 == mode)
		{
			SleepManager.rescheduleSleepTimer(ctx, millis + System.currentTimeMillis());
		}
		
		Toast.makeText(ctx, ctx.getString(R.string.forSleep_sleepModeOn), Toast.LENGTH_LONG).show();
		listener.onSleepModeSet();
	}
}
