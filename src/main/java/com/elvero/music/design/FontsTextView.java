/*
 * A TextView that takes the shared FontManager typeface when attached to a window. It stays
 * registered with FontManager only while attached, so refreshAll reaches just the views currently
 * in a window.
 */
package com.elvero.music.design;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontsTextView extends TextView  {

    public FontsTextView(Context context) {
        super(context);
    }

    public FontsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyTypeface(Typeface typeface){
        setTypeface(typeface);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getInstance creates the manager on first use, which loads the stored font.
        setTypeface(FontManager.getInstance(getContext()).getTypeface());

        FontManager.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach keeps FontManager from holding views that are no longer in a
        // window.
        FontManager.unregister(this);
    }
}
