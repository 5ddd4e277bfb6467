/*
 * Type 1 lock-screen style: a compact, content-width panel with small circular album art. The
 * saved position preference places the panel at the bottom, center or top of the window shown over
 * the keyguard.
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

public class Type1WidgetStyle implements WidgetStyle {
    @Override
    public Bitmap loadAlbumArt(Context context, int id) {
        // Art is requested at 100 by 100 and comes back already circular. A null result makes the
        // widget show its placeholder.
        return AlbumArtUtils.loadCircularAlbumArt(context, id, 100, 100);
    }

    @Override
    public LayoutParams createLayoutParams(Context context) {
        // These flags let the window appear over the lock screen without taking key focus, while
        // touches outside it pass to the windows behind.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_SYSTEM_ERROR,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_DISMISS_KEYGUARD
                        | LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);

        int position = AppPreferences.getLockScreenWidgetPosition(context);
        // Position 0 means bottom and 2 means top, each pushed 10dp in from the edge. Position 1
        // centers horizontally with no offset. Any other value sets neither gravity nor offset.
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
        params.width = LayoutParams.WRAP_CONTENT;
        // Height is fixed at 77dp rather than the WRAP_CONTENT passed to the constructor.
        params.height = ScreenMetrics.dpToPx(77.0);

        return params;
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.widget_lockscreen_type1, null);
    }
}
