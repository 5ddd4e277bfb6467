/*
 * Feeds the style list on the settings screen. Each row shows the preview image for its entry's
 * type id and a checkmark that reflects the entry's selected flag. Rows are inflated once, tagged
 * with a ViewHolder, and rebound whenever they are reused.
 */
package com.elvero.music.widget.lockscreen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvero.music.R;
import com.elvero.music.widget.lockscreen.model.LockscreenEntry;

import java.util.ArrayList;

public class WidgetSetAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    int layoutId;
    ArrayList items;

    /**
     * items is kept by reference, not copied, so the activity's edits to entries show after
     * notifyDataSetChanged.
     */
    public WidgetSetAdapter(Context context, int layoutId, ArrayList items) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutId = layoutId;
        this.items = items;
    }

    private void bindView(int position, View v, ViewHolder holder) {
        LockscreenEntry entry = (LockscreenEntry) items.get(position);
        // entry.typeId holds the style type id; other values leave whatever preview the recycled
        // row already had.
        switch (entry.typeId) {
            case 210 :
                holder.preview.setImageResource(R.drawable.lockscreen_widget_type_1);
                break;
            case 211 :
                holder.preview.setImageResource(R.drawable.lockscreen_widget_type_2);
                break;
        }
        // selected is set by selectItem.
        if (entry.selected) {
            holder.checkbox.setImageResource(R.drawable.btn_list_check_press);
        } else {
            holder.checkbox.setImageResource(R.drawable.btn_list_check_normal);
        }
    }

    private void bindHolder(ViewHolder holder, View v) {
        holder.preview = (ImageView) v.findViewById(R.id.forLockScreenWidgetSet_previewImage);
        holder.checkbox = (ImageView) v.findViewById(R.id.forLockScreenWidgetSet_checkbox);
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
        // The row position doubles as the id, since entries carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // stored as the tag. Otherwise the tag stored on that first pass is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(layoutId, null);
            bindHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(position, convertView, holder);
        return convertView;
    }
}
