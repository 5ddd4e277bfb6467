/*
 * Abstract titled dialog that lists CheckBoxListItem entries and shows a check mark on the checked
 * ones. Subclasses decide what a tap does through onItemSelected. The constructor builds the views
 * and binds an adapter to the items list; addItem and selectItem change that list and then call
 * notifyDataSetChanged. A row tap goes through CheckBoxItemClickListener, which calls
 * onItemSelected and then dismisses, while the cancel text only dismisses.
 */
package com.elvero.music.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.design.ThemeListener;
import com.elvero.music.design.ThemeManager;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CheckBoxListDialog extends Dialog implements View.OnClickListener, ThemeListener 
{
	/*
	 * 주 사용 함수
	 */
	public  CheckBoxListDialog(Activity activity, String title)
	{
		super(activity, R.style.DialogTheme);
		// Must come before setContentView, because window features cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_checkboxlist);
		
		this.activity = activity;
		
		// 뷰 설정
		upperBarLine = (ImageView) this.findViewById(R.id.forCheckListDialog_upperBarLine);
		upperBarTextView = (TextView) this.findViewById(R.id.forCheckListDialog_upperBarTextView);
		upperBarIcon = (ImageView) this.findViewById(R.id.forCheckListDialog_upperBarIcon);
		
		cancelTextView = (TextView) this.findViewById(R.id.forCheckListDialog_cancel_TextView);
		cancelTextView.setOnClickListener(this);
		
		listView = (ListView) this.findViewById(R.id.forCheckListDialog_ListView);
		// itemClickListener is a field initializer, which Java runs before this constructor body,
		// so it is already built here.
		listView.setOnItemClickListener(itemClickListener);
		
		upperBarTextView.setText(title);
		
		// 리스트 뷰 데이터 설정
		items = new ArrayList();
		// The adapter holds this same list object, so items added later appear once
		// notifyDataSetChanged is called.
		adapter = new CheckBoxListAdapter(this.activity, R.layout.listview_checkboxlistdialog, items);
		listView.setAdapter(adapter);
		
		// 색깔 설정
		updateColors();
	}
	
	public void updateColors() 
	{
		// Only the title text color comes from the theme here.
		int themeIndex = ThemeManager.getThemeIndex(this.getContext());
		int trackColor  = ThemeManager.getTrackColor(themeIndex);
		if (upperBarTextView != null)
		{
			upperBarTextView.setTextColor(trackColor);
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
	 * 아이템 추가
	 */
	public void addItem(CheckBoxListItem item)
	{
		// Items are appended in order, so a row's position matches the index passed to
		// onItemSelected.
		items.add(item);
		adapter.notifyDataSetChanged();
	}
	/*
	 * 추상 함수
	 */
	public abstract void onItemSelected(ArrayList items, int itemPosition);
	
	/*
	 * 테마 리스너
	 */
	@Override
	public void onThemeChanged() { updateColors(); }
	/*
	 * 주어진 아이디와 같은 아이디를 가진 컴포넌트를 체크하도록 선택 설정
	 */
	public void selectItem(int id)
	{
		// Checks each item whose id matches and unchecks all others. With ids 3, 5 and 7 and id 5,
		// only the middle item ends up checked. An id that matches nothing clears every check, and
		// duplicate ids are all checked.
		Iterator iter = items.iterator();
		while(iter.hasNext())
		{
			CheckBoxListItem cur = (CheckBoxListItem)iter.next();
			if (cur.id == id)
				cur.checked = true;
			else
				cur.checked = false;
		}
		
		adapter.notifyDataSetChanged();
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
	}
	/*
	 * 리스너들
	 */
	AdapterView.OnItemClickListener itemClickListener = new CheckBoxItemClickListener(this);
	
	/*
	 * 내부 데이터
	 */
	Activity  activity;
	
	TextView  upperBarTextView;
	ImageView upperBarLine;
	ImageView upperBarIcon;
	
	TextView cancelTextView;
	
	ListView listView;
	
	ArrayList items;
	CheckBoxListAdapter   adapter;
}
