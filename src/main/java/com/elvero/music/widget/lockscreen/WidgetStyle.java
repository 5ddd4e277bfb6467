/*
 * Contract for a lock-screen widget look: the view to inflate, the window layout to add it with,
 * and how album art is loaded.
 */
package com.elvero.music.widget.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;

/**
 * Vzhled z√°mkove obrazovky
 * 
 */
public interface WidgetStyle {
    Bitmap loadAlbumArt(Context context, int id);

    WindowManager.LayoutParams createLayoutParams(Context context);

    View createView(Context context);

}
