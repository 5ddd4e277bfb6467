/*
 * Runs when the scheduled sleep alarm fires. It clears the stored sleep flag first, so the app no
 * longer reports an active timer, then broadcasts a pause action and a sleep action for other
 * components, and shows a short toast.
 */
package com.elvero.music.sleep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.i.AppPreferences;

public class SleepReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) {
		AppPreferences.setDidSetSleep(context, false);
		Intent iStop = new Intent();
		iStop.setAction("com.elvero.music.ACTION_MUSIC_PAUSE");
		context.sendBroadcast(iStop);
		Intent iActivity = new Intent();
		iActivity.setAction("com.elvero.music.ACTION_SLEEP");
		context.sendBroadcast(iActivity);
		Toast.makeText(context, context.getString(R.string.forSleep_callSleep), Toast.LENGTH_SHORT).show();
	}
}
