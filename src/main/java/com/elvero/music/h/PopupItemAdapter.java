/*
 * List adapter that renders PopupItem entries from a raw ArrayList into rows inflated from the
 * given layout. It fills each row's text view and icon view. Item ids are simply the list
 * positions.
 */
package com.elvero.music.h;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.music.R;

import java.util.ArrayList;

public class PopupItemAdapter extends BaseAdapter {
	/**
	 * Raw list; every element must be a PopupItem, or getView throws ClassCastException.
	 */
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private int layoutId;

	public PopupItemAdapter(Context context, int layoutId, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so the layout must contain both forPopupWindow
		// views; with a null parent, the root's layout params are not applied.
		if(convertView == null) {
			convertView = inflater.inflate(layoutId, null);
		}

		TextView textItem = (TextView) convertView.findViewById(R.id.forPopupWindow_itemContent);
		ImageView iconItem = (ImageView) convertView.findViewById(R.id.forPopupWindow_itemIcon);

		textItem.setText( ((PopupItem)items.get(position)).getText() );
		iconItem.setImageResource(((PopupItem)items.get(position)).getIconResId());

		return convertView;
	}
}
