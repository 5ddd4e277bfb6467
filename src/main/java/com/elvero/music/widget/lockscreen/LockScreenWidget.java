/*
 * Shows a music control panel as a system window over the lock screen and keeps it in step with
 * playback. A WidgetStyle chosen by type id from WidgetStyleFactory supplies the inflated view,
 * the window layout and the album-art loader. initViews then binds the view's controls and routes
 * their clicks through WidgetClickListener, either to the abstract onPrevClick, onPlayClick and
 * onNextClick or to hide. Callers push state through update, which sets the play icon, title,
 * artist and art. The attached flag keeps show and hide from adding or removing the view twice.
 */
package com.elvero.music.widget.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.util.ApiLevel;

public abstract class LockScreenWidget {
    int type;
    Context context;
    WindowManager windowManager;
    KeyguardManager keyguardManager;
    WidgetStyle style;

    ImageView background;
    TextView songText;
    TextView singerText;
    ImageView prevButton;
    ImageView nextButton;
    ImageView playButton;
    Button closeButton;
    ImageView cdImage;
    ImageView cdFrame;
    private View widgetView;
    /**
     * Album id whose art was last requested. When onlyIfChanged is set, showAlbumArt compares
     * against it, so repeated updates for the same album skip reloading.
     */
    private int currentId = -371;

    /**
     * True from the moment show adds widgetView to the window manager until hide removes it.
     * setType reads it to restore visibility after a style change.
     */
    private boolean attached = false;

    /**
     * type must be one that WidgetStyleFactory maps (210 or 211), because initViews calls straight
     * into the returned style.
     */
    public LockScreenWidget(Context context, int type) {
        this.context = context;
        this.type = type;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        style = WidgetStyleFactory.create(this.type);
        initViews(this.type);
    }

    /**
     * Inflates a fresh view from the current style and rebinds every field to it, so after setType
     * these fields point only at the new view's controls.
     */
    private void initViews(int type) {
        widgetView = style.createView(context);

        background = (ImageView) widgetView.findViewById(R.id.forLockScreenWidget_backgournd);
        // View.setAlpha(float) exists only from API 11, so older devices keep the layout's own
        // opacity.
        if (ApiLevel.isHoneycombOrLater()) {
            float alpha = AppPreferences.getLockScreenWidgetAlpha(context);
            background.setAlpha(alpha);
        }
        songText = (TextView) widgetView.findViewById(R.id.forLockScreenWidget_song);
        singerText = (TextView) widgetView.findViewById(R.id.forLockScreenWidget_singer);
        prevButton = (ImageView) widgetView.findViewById(R.id.forLockScreenWidget_prevButton);
        prevButton.setOnClickListener(clickListener);
        playButton = (ImageView) widgetView.findViewById(R.id.forLockScreenWidget_playButton);
        playButton.setOnClickListener(clickListener);
        nextButton = (ImageView) widgetView.findViewById(R.id.forLockScreenWidget_nextButton);
        nextButton.setOnClickListener(clickListener);
        closeButton = (Button) widgetView.findViewById(R.id.forLockScreenWidget_closeButton);
        closeButton.setOnClickListener(clickListener);
        cdImage = (ImageView) widgetView.findViewById(R.id.forLockScreenWidget_cdImage);
        cdFrame = (ImageView) widgetView.findViewById(R.id.forLockScreenWidget_cdFrame);
    }

    public void setType(int type) {
        // The shown view is taken down first, and the new style's view goes up in its place.
        boolean shown = attached;
        // attached is captured before this call because hide clears it.
        hide();
        this.type = type;
        style = WidgetStyleFactory.create(this.type);
        initViews(this.type);
        if (shown) {
            show();
        }
    }

    public abstract void onPrevClick();

    public abstract void onPlayClick();

    public abstract void onNextClick();

    /**
     * A null item leaves the previous title and artist on screen.
     */
    public void showSongInfo(MusicItem mi) {
        if (mi != null) {
            songText.setText(mi.getTitle());
            singerText.setText(mi.getArtist());
        }
    }

    public void showAlbumArt(MusicItem mi, boolean onlyIfChanged) {
        if (mi != null) {
            // Album ids arrive as strings, and parseInt throws NumberFormatException for a
            // non-numeric one. Example: with onlyIfChanged true, two calls for album "12" load the
            // art once; with it false, every call reloads.
            int albumId = Integer.parseInt(mi.getAlbumId());
            if (!onlyIfChanged || albumId != currentId) {
                currentId = albumId;
                final Bitmap bitmap = style.loadAlbumArt(context, albumId);
                // No art found: show the placeholder resource and hide the frame.
                if (bitmap == null) {
                    cdImage.setImageResource(R.drawable.cd_widget_circle_noalbumart);
                    cdFrame.setVisibility(View.GONE);
                } else {
                    // Keep the previous bitmap so it can be recycled, but only after the ImageView
                    // has switched to the new one and no longer draws it. Only decoded art, shown
                    // with the frame, is recycled: the placeholder's bitmap is shared through the
                    // resources.
                    Bitmap toDestroyBitmap = null;
                    Drawable toDestroy = cdImage.getDrawable();
                    if (toDestroy != null && toDestroy instanceof BitmapDrawable
                            && cdFrame.getVisibility() == View.VISIBLE) {
                        toDestroyBitmap = ((BitmapDrawable) toDestroy).getBitmap();
                    }
                    cdImage.setImageBitmap(bitmap);
                    cdFrame.setVisibility(View.VISIBLE);
                    if (toDestroyBitmap != null) {
                        if (!toDestroyBitmap.isRecycled()) {
                            toDestroyBitmap.recycle();
                        }
                    }
                }
            }
        }
    }

    /**
     * The play state is always set first. A null item changes neither the text nor the art, only
     * the play icon.
     */
    public void update(MusicItem mi, boolean isPlaying, boolean albumArtOnlyIfChanged) {
        setPlaying(isPlaying);
        showSongInfo(mi);
        showAlbumArt(mi, albumArtOnlyIfChanged);
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.xml.widget4x1_pause);
        } else {
            playButton.setImageResource(R.xml.widget4x1_play);
        }
    }

    public void show() {
        if (!attached) {
            // Adds the view only while the keyguard restricts input. A call while the device is
            // unlocked leaves attached false, so a later call can still show the widget.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                attached = true;
                windowManager.addView(widgetView, style.createLayoutParams(context));
            }
        }
    }

    public void hide() {
        if (attached) {
            attached = false;
            windowManager.removeView(widgetView);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor's initViews call registers it.
     */
    View.OnClickListener clickListener = new WidgetClickListener(this);
}
