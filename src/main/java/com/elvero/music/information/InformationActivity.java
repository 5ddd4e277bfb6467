/*
 * Shows the app information screen. On creation it lays out a title-less window, fills the info
 * text with the version name, and wires a contact handler and a close handler. It then tints the
 * upper bar with the current theme's track color. The same tint step reruns on theme-change
 * notifications, and leaving through back applies the enter/exit animations.
 */
package com.elvero.music.information;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.elvero.music.ApplicationClass;
import com.elvero.music.R;
import com.elvero.music.design.ThemeListener;
import com.elvero.music.design.ThemeManager;

public class InformationActivity extends Activity implements ThemeListener {
	TextView upperBarText;
	TextView applicationInfoText;
	TextView contactText;

	/**
	 * Reads the saved theme index each time, so it always reflects the latest stored choice.
	 */
	public void applyThemeColor() {
		int theme = ThemeManager.getThemeIndex(getApplicationContext());
		int newColor = ThemeManager.getTrackColor(theme);
		upperBarText.setTextColor(newColor);
	}

	@Override
	public void onThemeChanged() {
		applyThemeColor();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information);

		upperBarText = ((TextView) findViewById(R.id.infoActivity_upperBarTextView));

		applicationInfoText = ((TextView) findViewById(R.id.infoActivity_applicationInfoText));
		applicationInfoText.setText(ApplicationClass.getVersionName(this));

		contactText = ((TextView) findViewById(R.id.infoActivity_contactText));
		contactText.setOnClickListener(new ContactClickListener(this));

		TextView buttonClose = (TextView) findViewById(R.id.infoActivity_close_TextView);
		buttonClose.setOnClickListener(new CloseClickListener(this));

		applyThemeColor();
	}
}
