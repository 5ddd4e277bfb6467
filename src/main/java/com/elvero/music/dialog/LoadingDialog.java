/*
 * Dialog with a progress spinner and a message. Showing it and changing the message are both
 * wrapped in Runnables that are posted to the activity's UI thread, so either can be requested
 * from a background thread.
 */
package com.elvero.music.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvero.music.R;

public class LoadingDialog extends Dialog
{
	/*
	 * 컨 스트 럭 터
	 */
	public LoadingDialog(Context context, String messageText)
	{
		super(context, R.style.DialogTheme);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loadingicon);
		
		messageView = (TextView) this.findViewById(R.id.simpleLoadingDialog_message);
		messageView.setText(messageText);
		loadingIcon = (ProgressBar) this.findViewById(R.id.simpleLoadingDialog_loadingIcon);
		
		// The context is later cast to Activity to reach runOnUiThread, so the two posting methods
		// need an Activity here, not just any Context.
		this.context = context;
	}
	
	/*
	 * 보이게 하는 함수
	 */
	public void showOnUiThread() { ((Activity) context).runOnUiThread(new LoadingDialogShower(this)); }
	
	/*
	 * 메시지 설정 함수
	 */
	public void setMessageOnUiThread(String text) 
	{ 
		((Activity)context).runOnUiThread(new LoadingMessageSetter(this, text)); 
	}
	
	/*
	 * 내부 데이터
	 */
	Context     context;
	ProgressBar loadingIcon;
	
	TextView    messageView;
}
