/*
 * Caches a settings row's child views, looked up once by SettingsAdapter, so recycled rows skip
 * findViewById.
 */
package com.elvero.music.setting;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView content;
    TextView primaryButton;
    TextView secondaryButton;
    ImageView primaryDivider;
    ImageView secondaryDivider;
}
