/*
 * Type 2 lock-screen style: a full-width panel whose height follows its content, with larger
 * circular art built from a 250 by 250 load. Placement by the saved position preference works the
 * same way as in Type1WidgetStyle.
 */
package com.elvero.music.widget.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.elvero.music.R;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.util.AlbumArtUtils;
import com.elvero.music.util.ScreenMetrics;

public class Type2WidgetStyle implements WidgetStyle {

    @Override
    public Bitmap loadAlbumArt(Context context, int id) {
        // The square crop comes before toCircle, so the circle is cut from a square image. A null
        // load skips both steps and returns null, and the widget then falls back to its
        // placeholder.
        Bitmap bitmap = AlbumArtUtils.loadAlbumArt(context, id, 250, 250);
        Bitmap rst = null;
        if (bitmap != null) {
            rst = AlbumArtUtils.cropToSquare(bitmap);
            rst = AlbumArtUtils.toCircle(rst);
        } else {
            rst = bitmap;
        }
        return rst;
    }

    @Override
    public LayoutParams createLayoutParams(Context context) {
        // Same window type and flags as Type1WidgetStyle, but the width matches the parent.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_SYSTEM_ERROR,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_DISMISS_KEYGUARD
                        | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        int position = AppPreferences.getLockScreenWidgetPosition(context);
        // Position 0 means bottom and 2 means top, both 10dp from the edge. Position 1 centers
        // horizontally. Other values set no gravity.
        switch (position) {
            case 0 :
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.y = ScreenMetrics.dpToPx(10.0);
                break;
            case 1 :
                params.gravity = Gravity.CENTER_HORIZONTAL;
                break;
            case 2 :
                params.gravity = Gravity.TOP | Gravity.CENTER;
                params.y = ScreenMetrics.dpToPx(10.0);
                break;
        }
        // Reassigns the same size given to the constructor: full width, content height.
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        return params;
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.widget_lockscreen_type2, null);
    }
}
