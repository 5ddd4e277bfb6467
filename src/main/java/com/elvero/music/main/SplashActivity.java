/*
 * Builds its only view in code: a centred TextView with the icon drawn above the app name. It then
 * schedules its own finish on a Handler. onDestroy removes the pending runnable, so leaving early
 * does not leave a finish queued for a destroyed activity.
 */
package com.elvero.music.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.elvero.music.R;

/**
 * Opened by StartActivity on top of MainActivity. Shows the app's icon and name, then closes
 * itself after SPLASH_DELAY milliseconds.
 */
public class SplashActivity extends Activity {
	public static final String TAG = SplashActivity.class.getSimpleName();
	private static final long SPLASH_DELAY = 1500L;

	Handler handler = new Handler();
	Runnable finishRunnable = new FinishSplashRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, which is why it comes ahead
		// of building the view.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		TextView splash = new TextView(this);
		splash.setGravity(Gravity.CENTER);
		splash.setText(R.string.app_name);
		splash.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.app_icon, 0, 0);
		setContentView(splash);

		handler.postDelayed(finishRunnable, SPLASH_DELAY);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(finishRunnable);
	}
}
