/*
 * Abstract confirmation dialog with a title, an info message, and OK and cancel texts. OK calls
 * the subclass's onConfirm and then dismisses; cancel only dismisses. The title text and bar line
 * get their colors from the current theme once at construction and again whenever onThemeChanged
 * is called.
 */
package com.elvero.music.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.design.ThemeListener;
import com.elvero.music.design.ThemeManager;

// 제목 1개, 설명글 1개, 취소/확인 2개 버튼의 다이얼로그

public abstract class SimpleDialog extends Dialog implements View.OnClickListener, ThemeListener 
{
	/*
	 * 주 사용 함수
	 */
	public  SimpleDialog(Activity activity, String title, String info)
	{
		super(activity, R.style.DialogTheme);
		// Must run before setContentView, since window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_simple_basic);
		
		this.activity = activity;
		
		// upperBar 설정
		upperBarLine = (ImageView) findViewById(R.id.forDialog_upperBarLine);
		upperBarTextView = (TextView) findViewById(R.id.forDialog_upperBarTextView);
		// 내용 설정
		infoTextView = (TextView) findViewById(R.id.forDialog_Info);
		// 버튼 설정
		okTextView = (TextView) findViewById(R.id.forDialog_okTextView);
		okTextView.setOnClickListener(this);
		cancelTextView = (TextView) findViewById(R.id.forDialog_cancelTextView);
		cancelTextView.setOnClickListener(this);
		
		// 데이터 설정
		upperBarTextView.setText(title);
		infoTextView.setText(info);
		
		// 아이콘 설정
		upperBarIcon = (ImageView) findViewById(R.id.forDialog_upperBarIcon);
		
		// 색깔 설정
		updateColors();
	}
	/**
	 * Called only when OK is tapped, right before the dialog closes.
	 */
	public abstract void onConfirm();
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
	 * 색깔 업데이트
	 */
	public void updateColors()
	{
		// The theme is read only when both title views exist, so a failed lookup skips the whole
		// recolor.
		if (upperBarTextView != null && upperBarLine != null)
		{
			int themeIndex = ThemeManager.getThemeIndex(this.getContext());
			int accentColor = ThemeManager.getAccentColor(themeIndex);
			int trackColor  = ThemeManager.getTrackColor(themeIndex);
			upperBarTextView.setTextColor(trackColor);
			upperBarLine.setBackgroundColor(accentColor);
		}
	}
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
			// onConfirm runs first; if it throws, dismiss is not reached and the dialog stays
			// open.
			onConfirm();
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
	TextView  infoTextView;
	TextView  okTextView;
	TextView  cancelTextView;
}
