/*
 * A seek bar that starts its own seeking only after the finger moves vertically past a touch slop,
 * then sets progress from horizontal movement. That movement is scaled down tenfold while the
 * finger stays farther than the slop from its starting height. onTouchEvent records the touch-down
 * height and turns a move into a drag; each drag move calls setSlowDivider and then
 * updateProgress, and release reports onStopTrackingTouch. The change listener is kept in a field
 * so these computed updates can be reported to it, and a DragStartListener hears when each drag
 * begins.
 */
package com.elvero.music.common;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SlowSeekBar extends SeekBar {

    public static final String TAG = SlowSeekBar.class.getSimpleName();
    /**
     * downY is recorded on every touch-down, while downX is recorded only when a drag starts and
     * is the anchor that scaled movement is measured from.
     */
    private float downY = 0, downX = 0;
    /**
     * divider is only ever 1 or 10; touchSlop is in pixels.
     */
    private int divider = 1, touchSlop;
    private boolean dragging = false;

    private DisplayMetrics displayMetrics;
    private OnSeekBarChangeListener progressListener;
    private DragStartListener slowSeekBarListener;
    private Vibrator vibrator;

    public SlowSeekBar(Context context) {
        super(context);
        init(context);
    }

    public SlowSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlowSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        displayMetrics = context.getResources().getDisplayMetrics();
        // Converts 20 dp to pixels, rounded to nearest: at density 2.0 this is (int) 40.5 = 40.
        touchSlop = (int) (20 * displayMetrics.density + 0.5f);
    }

    /**
     * Maps the scaled x position onto the bar: left of the left padding gives 0, beyond width
     * minus right padding gives max, otherwise the fraction of the padded width times getMax.
     * Example: width 500 with 25 padding each side gives 450 available; downX 100, finger at 200,
     * divider 10 gives position 110, so (110 - 25) / 450 = 0.189, or progress 18 when max is 100.
     */
    private void updateProgress(MotionEvent event){
        float progressValue = 0;

        final int progressBarLeft = getPaddingLeft();
        final int progressBarRight = getPaddingRight();
        final int width = getWidth();
        final int available = width - progressBarLeft - progressBarRight;

        int productPosition;

        // movement relative to the drag start is scaled down by the divider
        if (downX < (int) event.getX()){
            productPosition = (int) (downX + ((event.getX() - downX) / divider));
        }else{
            productPosition = (int) (downX - ((downX - event.getX()) / divider));
        }

        if (productPosition < progressBarLeft) {
            progressValue = 0.0f;
        } else if (productPosition > width - progressBarRight) {
            progressValue = 1.0f;
        } else {
            progressValue = (productPosition - progressBarLeft)
                    / (float) available;
        }

        progressValue = progressValue * getMax();
        progressValue += 0.0f;

        setProgress((int) progressValue);

        // The listener is called directly with fromUser true because this progress comes from the
        // drag handled here, not from the base class's touch handling.
        if (progressListener != null){
            progressListener.onProgressChanged(this, (int) progressValue, true);
        }
    }

    /**
     * Full speed while the finger is within touchSlop of its starting height, and one tenth speed
     * once it is farther, so the user can slow seeking by moving up or down.
     */
    private void setSlowDivider(MotionEvent event){
        if (Math.abs(downY - event.getY()) <= touchSlop){
            if (divider != 1){
                divider = 1;
            }
        }else if(Math.abs(downY - event.getY()) > touchSlop){
            if (divider != 10){

                divider = 10;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch-down and any move before a drag begins fall through to the base SeekBar, which
        // handles them normally.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                downY = event.getY();
                dragging = false;
            } break;

            case MotionEvent.ACTION_MOVE: {
                // A move becomes a drag only after vertical travel exceeds touchSlop. Once
                // dragging, every later move is handled here, even if the finger returns within
                // the slop. Returning true keeps the base class from also handling the move.
                if (Math.abs(downY - event.getY()) > touchSlop ||
                        dragging ){

                    if (!dragging){
                        // On the first drag update the position equals downX, so progress jumps to
                        // where the finger was when the drag began.
                        downX = event.getX();
                        dragging = true;

                        if (slowSeekBarListener != null){
                            slowSeekBarListener.onDragStarted();
                        }
                    }
                    setSlowDivider(event);
                    updateProgress(event);

                    return true;
                }
            } break;

            case MotionEvent.ACTION_UP: {
                // Only a release that ends a drag is consumed here. The pressed state is cleared
                // so the bar redraws unpressed; a release without a drag goes to the base class.
                if (dragging) {
                    downY = 0;
                    dragging = false;

                    if (progressListener != null) {
                        progressListener.onStopTrackingTouch(this);
                    }

                    setPressed(false);
                    invalidate();
                    return true;
                }
            } break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        progressListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    public void setSlowSeekBarListener(DragStartListener listener){
        slowSeekBarListener = listener;
    }
}
