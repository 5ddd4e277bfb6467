package com.elvero.music.sleep;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elvero.music.R;
import com.elvero.music.dialog.TimePickerDialog;
import com.elvero.music.i.AppPreferences;

/**
 * @Description Class used for managing the sleep time
 * The sleep mode works by scheduling an alarm
 */

public class SleepManager 
{
	/**
	 * Shows the picker that starts a new sleep timer
	 */
	public static void showSleepPicker(Activity activity, SleepModeListener listener)
	{
		// 100 starts a new timer. 101 reschedules the existing one.
		showSleepPickerFor(activity, listener, 100);
	}
	
	/**
	 * @param which 100 starts a new sleep timer,
	 * 101 reschedules the current one
	 */
	public static void showSleepPickerFor(Activity activity, SleepModeListener listener, int which)
	{
		TimePickerDialog dialog = createSleepDialog(activity, listener, which);
		dialog.show();
	}
	
	/**
	 * Shows the picker preset to the given time
	 */
	public static void showSleepPickerWithTime(Activity activity, SleepModeListener listener, int which, int hour, int minute)
	{
		TimePickerDialog dialog = createSleepDialog(activity, listener, which);
		dialog.setTime(hour, minute);
		dialog.show();
	}
	
	/**
	 * Removes the pending alarm and clears the did-set flag. The stored sleep time is left as it
	 * was.
	 */
	public static void cancelSleepTimer(Context ctx)
	{
		// The request code 700 and the SleepReceiver intent must match the ones used when
		// scheduling, or cancel finds no alarm to remove.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 700, new Intent(ctx, SleepReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		AppPreferences.setDidSetSleep(ctx, false);
	}
	
	public static void startSleepTimer(Context ctx, long time)
	{
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 700, new Intent(ctx, SleepReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
		// RTC takes absolute wall-clock milliseconds, not a delay, and does not wake a sleeping
		// device.
		alarmManager.set(AlarmManager.RTC, time, pendingIntent);
		AppPreferences.setDidSetSleep(ctx, true);
		// showRemainingSleepPicker reads this to work out the time left.
		AppPreferences.setSleepTime(ctx, time);
	}
	
	/**
	 * Creates and returns the sleep time picker
	 * dialog, listener is called when sleep mode is set
	 */
	private static TimePickerDialog createSleepDialog(Activity activity, SleepModeListener listener, int which)
	{
		return new SleepTimeDialog(activity, 
				activity.getString(R.string.forSettings_setSleepModeTitle), 
				which, activity, listener);
	}

	/**
	 * Shows the picker preset to the time left until sleep
	 */
	public static void showRemainingSleepPicker(Activity activity,
			SleepModeListener listener) 
	{
		// Example: 90 min 30 s left gives hour 1 and minutes 31. The partial minute is rounded up
		// by the +1.
		long timeLeft = AppPreferences.getSleepTime(activity.getApplicationContext()) - System.currentTimeMillis();
		int hour = (int) (timeLeft / 1000 / 60 / 60);
		int minutes = (int) ((timeLeft - hour * 60  * 60 * 1000) / 1000 / 60 + 1);
		SleepManager.showSleepPickerWithTime(activity, listener, 101, hour, minutes);
	}

	/**
	 * Replaces the alarm under the same request code and updates the stored time, but leaves the
	 * did-set flag untouched.
	 */
	public static void rescheduleSleepTimer(Context ctx, long time) 
	{
		PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 700, new Intent(ctx, SleepReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(ctx.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC, time, pendingIntent);
		AppPreferences.setSleepTime(ctx, time);
	}
}
