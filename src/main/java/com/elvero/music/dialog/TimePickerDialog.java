/*
 * Abstract dialog for picking an hour from 0 to 23 and a minute from 0 to 59, using plus and minus
 * buttons and two editable number fields, and reporting the result to the subclass's onTimeSet.
 * The hour and minute fields hold the state: button steps wrap around, typed text is clamped into
 * range, and setTime loads a starting value. Whenever the code itself writes a field's text, it
 * first sets ignoreTextChange, so the next onTextChanged call only clears the flag and does not
 * parse that text. OK refuses 0:00 with a toast; otherwise it calls onTimeSet and dismisses.
 */
package com.elvero.music.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.design.ThemeListener;
import com.elvero.music.design.ThemeManager;

public abstract class TimePickerDialog extends Dialog implements View.OnClickListener, ThemeListener
{
	/*
	 * 주 사용 함수
	 */
	public  TimePickerDialog(Activity activity, String title)
	{
		super(activity, R.style.DialogTheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must come before setContentView, because window features cannot be requested after the
		// content is set.
		setContentView(R.layout.dialog_my_timepicker);
		
		this.activity = activity;
		
		// 업퍼 바 설정
		upperBarLine      = (ImageView) findViewById(R.id.myTimePicker_upperBarLine);
		upperBarTextView  = (TextView) findViewById(R.id.myTimePicker_upperBarTextView);
		upperBarIcon      = (ImageView) findViewById(R.id.myTimePicker_upperBarIcon);
		okTextView        = (TextView)   findViewById(R.id.myTimePicker_okTextView);
		okTextView.setOnClickListener(this);
		cancelTextView    = (TextView)   findViewById(R.id.myTimePicker_cancelTextView);
		cancelTextView.setOnClickListener(this);
		upperBarTextView.setText(title);
		
		// 시간 설정
		hourPlus          = (ImageView) findViewById(R.id.myTimePicker_hourPlus);
		hourPlus.setOnClickListener(this);
		hourMinus         = (ImageView) findViewById(R.id.myTimePicker_hourMinus);
		hourMinus.setOnClickListener(this);
		hourText          = (EditText) findViewById(R.id.myTimePicker_hourText);
		hourText.clearFocus();
		// hourWatcher and minuteWatcher are field initializers, which Java runs before this
		// constructor body, so they are already built here.
		hourText.addTextChangedListener(hourWatcher);
		minutePlus        = (ImageView) findViewById(R.id.myTimePicker_minutePlus);
		minutePlus.setOnClickListener(this);
		minuteMinus       = (ImageView) findViewById(R.id.myTimePicker_minuteMinus);
		minuteMinus.setOnClickListener(this);
		minuteText        = (EditText) findViewById(R.id.myTimePicker_minuteText);
		minuteText.clearFocus();
		minuteText.addTextChangedListener(minuteWatcher);
		
		updateColors();
	}
	
	private int  parseOrDefault(String str)
	{
		// Empty or non-numeric input yields -1, which onTextChanged clamps to 0.
		int ret = -1;
		try
		{
			ret = Integer.parseInt(str);
		}
		catch (NumberFormatException e)
		{
			
		}
		
		return ret;
	}
	
	/**
	 * Moves one field by one step with wrap-around, then writes the new value into textView. For
	 * example, hour 23 plus gives 0, and minute 0 minus gives 59. Callers set ignoreTextChange
	 * first so that this write is not parsed back.
	 */
	private void stepValue(TextView textView, TimeField source, StepDirection direction) 
	{
		int value = 0;
		if(source == TimeField.HOUR)
		{
			if (direction == StepDirection.PLUS) 
			{
				hour++;
				if (hour >= hoursPerDay)
					hour = 0;
			}
			else if (direction == StepDirection.MINUS)
			{
				hour--;
				if  (hour < 0)
					hour = hoursPerDay - 1;
			}
			
			value = hour;
		}
		else if(source == TimeField.MINUTE)
		{
			if (direction == StepDirection.PLUS) 
			{
				minute++;
				if(minute >= minutesPerHour)
					minute = 0;
			}
			else if (direction == StepDirection.MINUS)
			{
				minute--;
				if(minute < 0)
					minute = minutesPerHour-1;
			}
			
			value = minute;
		}
		// The value is written without zero padding, so 5 minutes shows as 5.
		textView.setText("" + value);
	}
	
	/**
	 * Handles a text change in the hour or minute field, with source saying which one. s is the
	 * new text and start is where the edit happened. When ignoreTextChange is set, the call only
	 * clears the flag.
	 */
	final void onTextChanged(CharSequence s, int start, int before, int count, TimeField source)
	{
		// 수동

		if (ignoreTextChange == true)
			ignoreTextChange = false;
		else
		{
			// 몇 가지 케이스로 나눈다.
			int value;
			// Fields hold at most two digits. A third character is removed at the position where
			// it was typed, so the old value stays.
			String text = s.toString();
			// 세 글자 이상이면 start 위치에 새로 들어간 글자를 뺀다
			if (s.length() > 2)
			{
				// 맨 앞에 글자가 들어간 경우
				if (start == 0)
				{
					// Typing 1 in front of 23 gives 123 with start 0; dropping the first character
					// keeps 23.
					text = text.substring(1, text.length());
				}
				// 맨 끝에 글자가 들어간 경우
				else if (start == s.length() - 1)
				{
					// Typing 4 after 23 gives 234 with start 2, which equals length minus one;
					// keeping the first two characters gives 23.
					text = text.substring(0, start);
				}
				// 중간에 글자가 들어간 경우
				else
				{
					// Typing 5 between 2 and 3 gives 253 with start 1; joining the text before and
					// after index 1 gives 23.
					text = text.substring(0, start) + text.substring(start + 1, text.length());
				}
			}
			
			// Text of two or more characters is parsed, clamped and written back. For example,
			// hour 99 becomes 23, minute 75 becomes 59, and 05 is rewritten as 5.
			if (s.length() >= 2)
			{
				// 직접 설정
				value = parseOrDefault(text);
				
				if (source == TimeField.HOUR)
				{
					if (hoursPerDay <= value)
						value = hoursPerDay - 1;
					else if (0 > value)
						value = 0;
					
					// Set right before setText, so the text change from this rewrite is skipped
					// instead of being handled again.
					ignoreTextChange = true;
					hour = value;
					hourText.setText("" + hour);
				}
				else if (source == TimeField.MINUTE)
				{
					if (minutesPerHour <= value)
						value = minutesPerHour - 1;
					else if (0 > value)
						value = 0;
					
					ignoreTextChange = true;
					minute = value;
					minuteText.setText("" + minute);
				}
			}
			else
			{
				// 직접 설정
				value = parseOrDefault(text);
				// Empty or non-numeric text gives -1 from parseOrDefault and is stored as 0, while
				// the field keeps what was typed. A single digit cannot go out of range, so no
				// upper clamp is needed.
				if (0 > value)
					value = 0;
				if (source == TimeField.HOUR)
					hour = value;
				else if (source == TimeField.MINUTE)
					minute = value;
			}
		}
	}
	/*
	 * 색상 설정
	 */
	public void updateColors() 
	{
		// The theme index is read through the application context rather than the dialog's own
		// context.
		if (upperBarTextView != null && upperBarLine != null)
		{
			int themeIndex = ThemeManager.getThemeIndex(activity.getApplicationContext());
			int accentColor = ThemeManager.getAccentColor(themeIndex);
			int trackColor  = ThemeManager.getTrackColor(themeIndex);
			upperBarTextView.setTextColor(trackColor);
			upperBarLine.setBackgroundColor(accentColor);
		}
	}
	/*
	 * 시간 설정
	 */
	public void setTime(int hour, int minute)
	{
		// 시간 설정
		if (hour < 0 || hour >= hoursPerDay || minute < 0 || minute > minutesPerHour)
			return;
		
		// A minute of exactly 60 rolls into the next hour, so 10:60 becomes 11:00. 23:60 has no next
		// hour and becomes 23:59.
		if (minute == minutesPerHour)
		{
			// A minute of 60 passes the range check above only so that it can roll over here.
			hour++;
			minute = 0;
		}
		if (hour == hoursPerDay)
		{
			hour = hoursPerDay - 1;
			minute = minutesPerHour - 1;
		}
		
		this.hour = hour;
		this.minute = minute;
		
		// The flag is set again before each setText, because handling each change clears it.
		ignoreTextChange    = true;
		hourText.setText("" + this.hour);
		ignoreTextChange    = true;
        minuteText.setText("" + this.minute);
	}
	/*
	 * 테마
	 */
	@Override
	public void onThemeChanged() { updateColors(); }
	
	/*
	 * 이벤트 함수 
	 */
	
	public abstract void onTimeSet(int hour, int minute);

	@Override
	public void onClick(View v) 
	{
		// Views are told apart by resource id, so only the six registered views do anything here.
		switch(v.getId())
		{
		case R.id.myTimePicker_hourPlus:
			ignoreTextChange = true;
			stepValue(hourText, TimeField.HOUR, StepDirection.PLUS);
			break;
		case R.id.myTimePicker_hourMinus:
			ignoreTextChange = true;
			stepValue(hourText, TimeField.HOUR, StepDirection.MINUS);
			break;
		case R.id.myTimePicker_minutePlus:
			ignoreTextChange = true;
			stepValue(minuteText, TimeField.MINUTE, StepDirection.PLUS);
			break;
		case R.id.myTimePicker_minuteMinus:
			ignoreTextChange = true;
			stepValue(minuteText, TimeField.MINUTE, StepDirection.MINUS);
			break;
		case R.id.myTimePicker_cancelTextView:
			dismiss();
			break;
		case R.id.myTimePicker_okTextView:
			// 0:00 is rejected with a toast and the dialog stays open, so onTimeSet never receives
			// a zero time.
			if (hour == 0 && minute == 0)
			{
				Toast.makeText(activity, activity.getString(R.string.forSleep_pleaseInsertSleepTime), Toast.LENGTH_SHORT).show();
				break;
			}
			onTimeSet(hour, minute);
			dismiss();
			break;
		}
	}
	
	/*
	 * 내부 데이터
	 */
	private Activity activity;
	// Top Bar
	private ImageView upperBarLine;
	private TextView upperBarTextView;
	private ImageView upperBarIcon;
	
	private TextView okTextView;
	private TextView cancelTextView;
	
	// Content
	private ImageView hourPlus;
	private ImageView hourMinus;
	private EditText hourText;
	
	private ImageView minutePlus;
	private ImageView minuteMinus;
	private EditText minuteText;
	
	// 현재 시간과 분, 그리고 범위
	private int hour          = 0;
	/**
	 * Both start at 0, which OK rejects, so the user or setTime has to move off 0:00 first.
	 */
	private int minute        = 0;
	/**
	 * These are exclusive upper bounds: valid hours are 0 to 23 and valid minutes 0 to 59.
	 */
	private final int hoursPerDay	  = 24;
	private final int minutesPerHour  = 60;
	
	// 코드에서 텍스트를 설정할 때 다음 텍스트 변경 처리를 건너뛰기 위한 플래그
	private boolean ignoreTextChange = false;
	
	/* 텍스트 변경 이벤트 Watcher */
	private TextWatcher hourWatcher   = new HourTextWatcher(this);
	/**
	 * Both watchers receive this dialog, so it can pass field changes on to onTextChanged.
	 */
	private TextWatcher minuteWatcher = new MinuteTextWatcher(this);
}
