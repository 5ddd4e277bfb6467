package com.elvero.music.loadlist;

import android.widget.TextView;

/**
 * 항목 객체에 대한 정보를 보유하고 있는 ViewHolder
 */
class ViewHolder {
    public TextView title;
    public TextView date;
    public TextView deleteButton;
}
