/*
 * Caches a music row's child views so that recycled rows skip repeated findViewById lookups.
 */
package com.elvero.music.main.albumart;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class MusicViewHolder {
    public ImageView cdCase;
    public ImageView albumArt;

    public TextView albumName;
    public TextView title;
    public TextView artist;

    public CheckBox checkBox;
}
