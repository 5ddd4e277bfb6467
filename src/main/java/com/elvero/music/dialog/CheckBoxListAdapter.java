/*
 * Builds the list rows for the check-box list dialog from a list of CheckBoxListItem objects,
 * showing each item's text and a check image. The adapter keeps the list it was given, so the
 * owner can add to that list and call notifyDataSetChanged to redraw the rows.
 */
package com.elvero.music.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.music.R;

import java.util.ArrayList;

public class CheckBoxListAdapter extends BaseAdapter {
	/*
	 * 컨 스트 럭 터
	 */
	public CheckBoxListAdapter(Context  context, int  layoutResId, ArrayList items)
	{
		this.context     = context;
		this.inflater    = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = layoutResId;
		this.items       = items;
	}
	
	/*
	 * 주 사용 함수
	 */
	@Override
	public int getCount()  { return items.size();          }

	/**
	 * Returns the item's text, not the item itself. Every element is cast to CheckBoxListItem, so
	 * the list must hold only that type.
	 */
	@Override
	public Object getItem(int position)  { return ((CheckBoxListItem)items.get(position)).text;  }

	@Override
	public long getItemId(int position)  { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Recycled rows are reused, and a new one is inflated only when none is given. Text and
		// image visibility are both set below, so a reused row keeps nothing from its last item.
		if (convertView == null)
			convertView = inflater.inflate(layoutResId, null);
		
		((TextView) convertView.findViewById(R.id.forCheckBoxListDialogItem_itemContent)).setText(((CheckBoxListItem)items.get(position)).text);
		
		// 체크 이미지
		ImageView imageView = (ImageView) convertView.findViewById(R.id.forCheckBoxListDialogItem_checkImage);
		
		// GONE instead of INVISIBLE means an unchecked row leaves no empty space where the image
		// would be.
		if (((CheckBoxListItem) items.get(position)).checked == true)
			imageView.setVisibility(View.VISIBLE);
		else
			imageView.setVisibility(View.GONE);
		
		return convertView;
	}
	
	/*
	 * 내부 데이터
	 */
	LayoutInflater    inflater;
	int layoutResId;
	ArrayList         items;
	Context           context;
}
