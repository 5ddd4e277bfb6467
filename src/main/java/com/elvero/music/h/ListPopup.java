/*
 * Builds a focusable PopupWindow around an inflated ListView at construction and feeds it from one
 * shared item list. It shows the window at the place and gravity a PopupLocation gives. Callers
 * add items and set the click listener, then call show; dismiss closes the window.
 */
package com.elvero.music.h;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvero.music.R;

import java.util.ArrayList;

/**
 * A list popup placed by a PopupLocation. Items added through addItem are shown through an adapter
 * that shares the same list.
 */
public class ListPopup {
	private PopupWindow window;
	private ListView listView;
	private PopupItemAdapter adapter;
	private Context context;
	private PopupSize size;
	private PopupLocation location;
	/**
	 * The same list instance the adapter reads, so additions here show up in the list.
	 */
	private ArrayList items;

	public ListPopup(Context context, int width, int height, PopupLocation location) {
		this.context = context;
		// The size is fixed here; the window takes these pixel sizes once, when it is created.
		size = new PopupSize(width, height);
		this.location = location;
		items = new ArrayList();
		// Must run in the constructor so listView exists before setOnItemClickListener is called.
		initView();
	}

	private void createWindow(Context context, View view, PopupSize size) {
		// The last argument makes the window focusable from creation.
		window = new PopupWindow(view, size.getWidth(), size.getHeight(), true);
		window.setAnimationStyle(R.style.PopupWindowAnimation);
		// A background drawable is set so the window receives outside touches and closes on them.
		window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.invisible_background));
		window.setOutsideTouchable(true);
		window.setFocusable(true);
	}

	private void bindListView(View view) {
		listView = (ListView) view.findViewById(R.id.forPopupWindow_ListView);
		adapter = new PopupItemAdapter(context, R.layout.custom_popupwindow_item, items);
		listView.setAdapter(adapter);
	}

	private void initView() {
		// The view is inflated with no parent, and the window is then built around it.
		View view = View.inflate(context, R.layout.custom_popupwindow, null);
		bindListView(view);
		createWindow(context, view, size);
	}

	/**
	 * Returns the live list, not a copy, so changes to it affect the popup.
	 */
	public ArrayList getItems() {
		return items;
	}

	public void addItem(int id, String text, int iconResourceId) {
		// Items are appended, so the list shows them in the order they were added.
		items.add(new PopupItem(id, text, iconResourceId));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		listView.setOnItemClickListener(l);
	}
	
	public void show() {
		// The location's view is used only as the anchor for the window. Offsets are applied
		// relative to the gravity.
		window.showAtLocation(location.getView(), location.getGravity(), location.getOffsetX(), location.getOffsetY());
	}
	

	public void dismiss() {
		window.dismiss();
	}
}
