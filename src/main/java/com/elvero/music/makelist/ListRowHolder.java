/*
 * Holds the title, artist, icon, CD frame and checkbox views of one list row.
 */
package com.elvero.music.makelist;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List entry row holder
 */
class ListRowHolder {
    public TextView titleText;
    public ImageView cdFrame;
    public ImageView icon;
    public TextView artistText;
    public CheckBox checkBox;
}
