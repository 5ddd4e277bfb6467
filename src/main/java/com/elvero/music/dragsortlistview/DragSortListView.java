/*
 * Owns the drag state and all row geometry during a drag, while DragSortController only feeds it
 * touches. startDrag records the row and its picture, moveDrag tracks the finger,
 * updateDropPosition picks the drop place, and adjustItem resizes rows so a gap shows there.
 * stopDragWithVelocity or cancelDrag end the drag through endDrag. Near the top or bottom edge,
 * DragScrollRunnable calls dragScroll every frame to scroll the list under the held item.
 */
package com.elvero.music.dragsortlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place and removed. Touches go to its
 * DragSortController, which starts and moves the drag; while an item is dragged its row is hidden,
 * a picture of it follows the finger, and a gap opens where it would drop. Positions given to the
 * DropListener and ItemRemoveCallback are adapter positions.
 */
public class DragSortListView extends ListView
{
    static final int IDLE = 0;
    static final int DRAGGING = 4;

    int dragState = IDLE;
    /**
     * Pixels per millisecond the list scrolls while the dragged item is at its very top or bottom
     * edge.
     */
    float maxScrollSpeed = 0.5f;
    boolean dragEnabled = true;

    private DropListener dropListener;
    private ItemRemoveCallback removeListener;
    private DragSortController floatViewManager;
    private ListAdapter wrappedAdapter;
    private final ListChangeObserver changeObserver = new ListChangeObserver(this);
    private final DragScrollProfile scrollProfile = new ViewScrollProfile(this);
    private final DragScrollRunnable dragScroller = new DragScrollRunnable(this);

    // List positions (headers counted) of the dragged item and of where it would drop.
    private int srcPos;
    private int dropPos;
    private Bitmap floatBitmap;
    private int floatHeight;
    private int floatLeft;
    private int floatTop;
    /**
     * Distance from the dragged row's top to the finger at the start. A row top of 200 and a
     * finger at 230 give 30, so the picture does not jump when grabbed.
     */
    private int grabOffsetY;
    private int touchY;

    public DragSortListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // The observer moves from the old adapter to the new one, so only the current adapter
        // reports changes.
        if (wrappedAdapter != null)
        {
            wrappedAdapter.unregisterDataSetObserver(changeObserver);
        }
        wrappedAdapter = adapter;

        if (adapter != null)
        {
            adapter.registerDataSetObserver(changeObserver);
            // The list itself shows a wrapper around the caller's adapter, while wrappedAdapter
            // keeps the caller's adapter so its observer can be unregistered later.
            super.setAdapter(new WrapperListAdapter(this, adapter));
        }
        else
        {
            super.setAdapter(null);
        }
    }

    public void setDropListener(DropListener listener)
    {
        dropListener = listener;
    }

    public void setRemoveListener(ItemRemoveCallback listener)
    {
        removeListener = listener;
    }

    /**
     * The controller that sees the list's touches first and draws the dragged item's picture.
     */
    public void setFloatViewManager(DragSortController manager)
    {
        floatViewManager = manager;
    }

    public void setDragEnabled(boolean enabled)
    {
        dragEnabled = enabled;
        if (!enabled)
        {
            cancelDrag();
        }
    }

    /**
     * Starts dragging the item at list position with the finger at y.
     */
    boolean startDrag(int position, int y)
    {
        // Only data rows may be dragged, and only while no drag is running.
        if (!dragEnabled || dragState != IDLE || position < getHeaderViewsCount()
                || position >= getCount() - getFooterViewsCount())
        {
            return false;
        }
        View item = getChildAt(position - getFirstVisiblePosition());
        if (item == null)
        {
            return false;
        }

        srcPos = position;
        dropPos = position;
        floatHeight = item.getHeight();
        floatLeft = 0;
        floatTop = item.getTop();
        grabOffsetY = y - item.getTop();
        touchY = y;
        floatBitmap = floatViewManager != null ? floatViewManager.onCreateFloatView(item) : null;
        dragState = DRAGGING;
        // Rows are resized at once, so the dragged row is hidden and holds its own gap before the
        // first move.
        adjustVisibleItems();
        invalidate();
        return true;
    }

    /**
     * Moves the dragged item's picture to the given left edge and finger height.
     */
    void moveDrag(int left, int y)
    {
        if (dragState != DRAGGING)
        {
            return;
        }
        floatLeft = left;
        // With the finger at 400 and a grab offset of 30, the picture's top is at 370.
        floatTop = y - grabOffsetY;
        touchY = y;
        updateDropPosition();

        // Edge scrolling starts whenever the finger is in the top or bottom quarter; a second
        // start while it is scheduled does nothing.
        if (edgeFraction() != 0)
        {
            dragScroller.start();
        }
        invalidate();
    }

    public void cancelDrag()
    {
        if (dragState == DRAGGING)
        {
            endDrag();
        }
    }

    /**
     * Ends the drag, removing the dragged item or dropping it where the gap is. The item's
     * picture is not thrown off screen, so velocityX is not used here.
     */
    public boolean stopDragWithVelocity(boolean remove, float velocityX)
    {
        if (dragState != DRAGGING)
        {
            return false;
        }
        // Positions become adapter positions before the drag state is cleared: with one header,
        // srcPos 3 and dropPos 5 become drop(2, 4).
        int from = srcPos - getHeaderViewsCount();
        int to = dropPos - getHeaderViewsCount();
        // Rows return to their normal heights before a listener changes the data.
        endDrag();

        if (remove)
        {
            if (removeListener != null)
            {
                removeListener.onRemove(from);
            }
        }
        else if (dropListener != null)
        {
            dropListener.drop(from, to);
        }
        return true;
    }

    /**
     * Removes the item at the adapter position through the ItemRemoveCallback.
     */
    public void removeItem(int which)
    {
        // Any running drag is ended first, so no row stays hidden or stretched when the data
        // changes.
        cancelDrag();
        if (removeListener != null)
        {
            removeListener.onRemove(which);
        }
    }

    private void endDrag()
    {
        dragState = IDLE;
        dragScroller.stop();
        if (floatBitmap != null)
        {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        adjustVisibleItems();
        invalidate();
    }

    /**
     * Sizes the row's DragSortItemView for the drag: the dragged row is hidden and holds the gap
     * while the drop position is its own, else takes no height; the row at the drop position grows
     * by the gap, above itself when the item comes from below and below itself when it comes from
     * above. Outside a drag every row takes its own height.
     *
     * @param position list position, headers counted
     * @param invalidChildHeight the row was just bound, so it is measured again
     */
    public void adjustItem(int position, View item, boolean invalidChildHeight)
    {
        DragSortItemView itemView = (DragSortItemView) item;
        View row = itemView.getChildAt(0);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int gravity = Gravity.TOP;
        int visibility = View.VISIBLE;

        if (dragState == DRAGGING)
        {
            if (position == srcPos)
            {
                visibility = View.INVISIBLE;
                // The dragged row keeps its full height while it would drop back in place, and
                // collapses to 0 once the gap is elsewhere.
                height = dropPos == srcPos ? floatHeight : 0;
            }
            else if (position == dropPos && row != null)
            {
                // A newly bound or never measured row is measured at the list's inner width, so
                // its own height is known before the gap is added.
                if (invalidChildHeight || row.getMeasuredHeight() == 0)
                {
                    int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
                    row.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                }
                // The row grows by the dragged item's height, for example 60 + 60 = 120. With
                // BOTTOM the row sits in the lower part and the gap lies above it.
                height = row.getMeasuredHeight() + floatHeight;
                gravity = dropPos < srcPos ? Gravity.BOTTOM : Gravity.TOP;
            }
        }

        if (row != null)
        {
            row.setVisibility(visibility);
        }
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Layout params are set only when something changed, since each set asks for a new layout.
        if (lp.height != height || itemView.gravity != gravity)
        {
            itemView.gravity = gravity;
            lp.height = height;
            itemView.setLayoutParams(lp);
        }
    }

    private void adjustVisibleItems()
    {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child instanceof DragSortItemView)
            {
                // Child i is list position first + i; views that are not DragSortItemView are
                // skipped.
                adjustItem(first + i, child, false);
            }
        }
    }

    /**
     * The item goes before the first row whose middle is below the middle of its picture, a tie
     * counting as before for rows above it and as after for rows below it.
     */
    private void updateDropPosition()
    {
        int center = floatTop + floatHeight / 2;
        int first = getFirstVisiblePosition();
        int headers = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        int newPos = -1;
        int lastSeen = -1;

        for (int i = 0; i < getChildCount(); i++)
        {
            int position = first + i;
            // Header rows, footer rows and the dragged row itself are not candidates.
            if (position < headers || position > last || position == srcPos)
            {
                continue;
            }
            View item = getChildAt(i);
            View row = ((ViewGroup) item).getChildAt(0);
            // The row's own top inside its container is added, because a stretched container with
            // BOTTOM gravity places the row lower than the container's top.
            int middle = item.getTop() + row.getTop() + row.getHeight() / 2;

            if (position < srcPos ? center <= middle : center < middle)
            {
                // Rows below the dragged one move up by one once it is taken out, hence position -
                // 1. With srcPos 2 and the picture's middle below row 3's middle but above row
                // 4's, the result is 3.
                newPos = position < srcPos ? position : position - 1;
                break;
            }
            lastSeen = position;
        }

        if (newPos == -1)
        {
            if (lastSeen == -1)
            {
                return;
            }
            // No candidate's middle lay below the picture, so the item goes after the last
            // candidate; for a row above the dragged one that is lastSeen + 1. With no candidates
            // on screen, the drop place stays as it was.
            newPos = lastSeen < srcPos ? lastSeen + 1 : lastSeen;
        }

        if (newPos != dropPos)
        {
            dropPos = newPos;
            adjustVisibleItems();
        }
    }

    /**
     * How far the finger is into the top (negative) or bottom (positive) quarter of the list, from
     * 0 at the quarter's inner edge to 1 at the list's edge.
     */
    private float edgeFraction()
    {
        // A height of 800 gives a region of 200; touchY 50 yields -0.75 and touchY 780 yields 0.9.
        int region = getHeight() / 4;
        if (region <= 0)
        {
            return 0;
        }
        if (touchY < region)
        {
            return -Math.min(1f, (float) (region - touchY) / region);
        }
        if (touchY > getHeight() - region)
        {
            return Math.min(1f, (float) (touchY - (getHeight() - region)) / region);
        }
        return 0;
    }

    /**
     * One step of scrolling while the dragged item is near an edge. Returns whether to keep going.
     */
    boolean dragScroll(long timeSinceStart, long elapsed)
    {
        float fraction = edgeFraction();
        if (dragState != DRAGGING || fraction == 0 || getChildCount() == 0)
        {
            return false;
        }
        // The list moves under a still finger, so the drop place is worked out again on every
        // frame.
        updateDropPosition();

        // Room left to scroll that way; the scrolling stops at the list's end.
        View firstChild = getChildAt(0);
        View lastChild = getChildAt(getChildCount() - 1);
        // Room is unlimited unless the last or first row is already shown in the scroll direction;
        // then it is how far that row still reaches past the padded edge.
        int room = Integer.MAX_VALUE;
        if (fraction > 0 && getLastVisiblePosition() == getCount() - 1)
        {
            room = lastChild.getBottom() - (getHeight() - getListPaddingBottom());
        }
        else if (fraction < 0 && getFirstVisiblePosition() == 0)
        {
            room = getListPaddingTop() - firstChild.getTop();
        }
        if (room <= 0)
        {
            return false;
        }

        // The step is speed times the milliseconds since the last frame, truncated to an int and
        // capped to the room left: 0.4 px/ms over 16 ms gives 6.
        int dy = (int) (scrollProfile.computeSlideSpeed(fraction, timeSinceStart) * elapsed);
        dy = dy > 0 ? Math.min(dy, room) : Math.max(dy, -room);

        if (dy != 0)
        {
            setSelectionFromTop(getFirstVisiblePosition(), firstChild.getTop() - getListPaddingTop() - dy);
        }
        // Returns true even when the step rounds to 0, so the runnable keeps going while the
        // finger stays near the edge.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // The controller claims a touch on a drag handle or remove button before any row sees it.
        if (dragEnabled && floatViewManager != null && floatViewManager.onTouch(this, ev))
        {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (dragState == DRAGGING && floatBitmap != null)
        {
            canvas.drawBitmap(floatBitmap, floatLeft, floatTop, null);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Ending the drag here frees the picture and removes pending scroll callbacks.
        cancelDrag();
    }
}
