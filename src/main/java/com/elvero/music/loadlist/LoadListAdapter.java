/*
 * Adapts the activity's list of ListItem saves to rows showing the date, the title and a delete
 * button. It keeps the list by reference, so the activity's changes appear after
 * notifyDataSetChanged. Rows reuse a ViewHolder stored in the view's tag, and the delete button's
 * tag carries the row position that DeleteConfirmDialog reads back.
 */
package com.elvero.music.loadlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvero.music.R;

import java.util.ArrayList;

/**
 * 세부 목록을 보여줄 때 사용할 어댑터
 */
public class LoadListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;

    View.OnClickListener deleteClickListener;

    ArrayList<ListItem> items;
    int layoutId;


    /**
     * Stores the list reference without copying; layoutId is inflated for each newly created row.
     */
    public LoadListAdapter(Context context, int layoutId, ArrayList<ListItem> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.items = items;
    }


    /**
     * Must be called before rows are created, because bindHolder attaches the listener only when a
     * row is first inflated.
     */
    public void setDeleteListener(View.OnClickListener listener) {
        deleteClickListener = listener;
    }


    public void bindHolder(ViewHolder holder, View mainView, int position) {
        holder.date = (TextView) mainView.findViewById(R.id.forLoadListListView_date);
        holder.title = (TextView) mainView.findViewById(R.id.forLoadListListView_title);
        holder.deleteButton = (TextView) mainView.findViewById(R.id.forLoadListListView_deleteButton);
        // Later calls to getView overwrite this initial tag for whatever position the row shows.
        holder.deleteButton.setTag(Integer.valueOf(position));
        holder.deleteButton.setOnClickListener(deleteClickListener);
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    /**
     * Row ids are positions, not save ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Example: a row first created for position 0 and later recycled for position 5 keeps its
        // holder and listener, but its texts and button tag are rewritten for position 5.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(layoutId, null);
            bindHolder(holder, view, position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.date.setText(items.get(position).getDate());
        holder.title.setText(items.get(position).getTitle());
        // 재사용된 뷰도 현재 위치를 가리키도록 삭제 버튼의 태그를 갱신
        holder.deleteButton.setTag(Integer.valueOf(position));

        return view;
    }

}
