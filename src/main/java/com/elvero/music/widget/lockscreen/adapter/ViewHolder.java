/*
 * Caches a settings row's preview and checkbox views, so rows the list reuses skip findViewById.
 */
package com.elvero.music.widget.lockscreen.adapter;

import android.widget.ImageView;

class ViewHolder {
    public ImageView preview;
    public ImageView checkbox;
}
