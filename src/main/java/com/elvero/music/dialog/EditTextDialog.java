/*
 * Abstract dialog with a title, an info line and a text field, plus OK and cancel texts. OK passes
 * the field's current text to the subclass's onConfirm and then dismisses; cancel dismisses
 * without calling it. The window resizes for the soft keyboard and asks for the keyboard to be
 * shown. The title text and bar line take their colors from the theme through updateColors, which
 * runs at construction and again on onThemeChanged.
 */
package com.elvero.music.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.design.ThemeListener;
import com.elvero.music.design.ThemeManager;

// 간단한 Edit Text 창 띄우기

public abstract class EditTextDialog extends Dialog implements View.OnClickListener, ThemeListener 
{
	/*
	 * 주 사용 함수
	 */
	public  EditTextDialog(Activity activity, String title, String info)
	{
		super(activity, R.style.DialogTheme);
		// Needed before setContentView so that the dialog has no system title bar above the
		// layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_edittext);
		
		this.activity = activity;
		
		// upperBar 설정
		upperBarLine = (ImageView) findViewById(R.id.forEditTextDialog_upperBarLine);
		upperBarTextView = (TextView) findViewById(R.id.forEditTextDialog_upperBarTextView);
		// 내용 설정
		infoTextView = (TextView) findViewById(R.id.forEditTextDialog_Info);
		// 버튼 설정
		okTextView = (TextView) findViewById(R.id.forEditTextDialog_okTextView);
		okTextView.setOnClickListener(this);
		cancelTextView = (TextView) findViewById(R.id.forEditTextDialog_cancelTextView);
		cancelTextView.setOnClickListener(this);
		// 에딧 텍스트
		editText = (EditText) findViewById(R.id.forEditTextDialog_EditText);
		
		// 데이터 설정
		upperBarTextView.setText(title);
		infoTextView.setText(info);
		
		// 아이콘 설정
		upperBarIcon = (ImageView) findViewById(R.id.forEditTextDialog_upperBarIcon);
		
		// 키보드 Adjust 설정
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		// 색깔 설정
		updateColors();
	}
	
	public void updateColors() 
	{
		int themeIndex = ThemeManager.getThemeIndex(this.getContext());
		int accentColor = ThemeManager.getAccentColor(themeIndex);
		int trackColor  = ThemeManager.getTrackColor(themeIndex);
		// The guard skips all recoloring when either view lookup returned null, so the two colors
		// are never half applied.
		if (upperBarTextView != null && upperBarLine != null)
		{
			upperBarTextView.setTextColor(trackColor);
			upperBarLine.setBackgroundColor(accentColor);
		}
	}
	/*
	 * 아이콘 설정
	 */
	public void setIconResource(int iconResId)
	{
		upperBarIcon.setImageResource(iconResId);
	}
	
	/*
	 * 테마 리스너
	 */
	@Override
	public void onThemeChanged() { updateColors(); }
	
	/*
	 * 추상 함수
	 */
	public abstract void onConfirm(String text);
	
	/*
	 * 이벤트 함수
	 */
	@Override
	public void onClick(View arg0)
	{
		if (arg0 == cancelTextView)
		{
			this.dismiss();
		}
		else if (arg0 == okTextView)
		{
			// The text is read and handed over before dismiss. An empty field gives an empty
			// string, not null.
			onConfirm(editText.getText().toString());
			this.dismiss();
		}
	}
	
	/*
	 * 내부 데이터
	 */
	Activity  activity;
	ImageView upperBarLine;
	ImageView upperBarIcon;
	TextView  upperBarTextView;
	EditText  editText;
	TextView  infoTextView;
	TextView  okTextView;
	TextView  cancelTextView;
}
