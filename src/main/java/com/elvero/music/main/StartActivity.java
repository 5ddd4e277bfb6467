/*
 * Launches MainActivity and then SplashActivity, so the splash screen starts on top of the main
 * screen. Because it finishes itself at once, this activity does not stay in the back stack.
 */
package com.elvero.music.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * MainActivity 와 SplashActivity 를 차례로 띄우고 바로 종료하는 Activity
 */
public class StartActivity extends Activity {
	public static final String TAG  = StartActivity.class.getSimpleName();
	
	private void openMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
	}


	private void openSplashActivity() {
		startActivity(new Intent(this, SplashActivity.class));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		openMainActivity();
		openSplashActivity();
		
		finish();
	}
	
}
