/*
 * Drives edge scrolling as a frame callback that posts itself again. start posts it once, each run
 * asks the list for one scroll step, and it posts again only while that step returns true.
 */
package com.elvero.music.dragsortlistview;

import android.os.SystemClock;
import android.support.v4.view.ViewCompat;

/**
 * Scrolls the list every animation frame while a dragged item is held near its top or bottom.
 */
class DragScrollRunnable implements Runnable
{
    final DragSortListView listView;
    /**
     * Guards against posting twice; it is cleared when the list says to stop or when stop()
     * removes the pending callback.
     */
    private boolean scheduled;
    private long startTime;
    private long lastTime;

    DragScrollRunnable(DragSortListView dlv)
    {
        listView = dlv;
    }

    void start()
    {
        if (!scheduled)
        {
            scheduled = true;
            startTime = SystemClock.uptimeMillis();
            lastTime = startTime;
            ViewCompat.postOnAnimation(listView, this);
        }
    }

    void stop()
    {
        if (scheduled)
        {
            scheduled = false;
            listView.removeCallbacks(this);
        }
    }

    @Override
    public void run()
    {
        long now = SystemClock.uptimeMillis();
        // The list gets the time since scrolling began and the time since the previous frame,
        // about 16 ms at 60 fps, to size this step.
        if (scheduled && listView.dragScroll(now - startTime, now - lastTime))
        {
            lastTime = now;
            ViewCompat.postOnAnimation(listView, this);
        }
        else
        {
            scheduled = false;
        }
    }
}
