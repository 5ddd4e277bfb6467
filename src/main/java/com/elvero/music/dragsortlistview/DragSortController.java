/*
 * Turns raw touches on the list into drag, move, drop and tap-remove calls on DragSortListView.
 * ACTION_DOWN records where the finger landed and which row's handle or remove button it hit. The
 * drag then begins at once, or after the finger passes the touch slop, and follows the finger
 * until ACTION_UP drops the item or ACTION_CANCEL abandons it. The hit positions, the claimed flag
 * and removing are reset at the end of every gesture.
 */
package com.elvero.music.dragsortlistview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * Touch listener and float view manager of a DragSortListView. A touch on a row's drag handle
 * drags that row; a tap on a row's remove button removes that row (remove mode 0), and in remove
 * mode 1 a dragged row flung sideways is removed.
 */
public class DragSortController implements View.OnTouchListener
{
    /** Drag init mode: the drag starts as the handle is touched. */
    static final int ON_DOWN = 0;
    /** Remove modes. */
    static final int CLICK_REMOVE = 0;
    static final int FLING_REMOVE = 1;

    /**
     * Marks that no row was hit; it is the value AdapterView uses for an invalid position.
     */
    private static final int MISS = AdapterView.INVALID_POSITION;

    final DragSortListView listView;
    boolean removeEnabled;
    /** Set while a drag may still end in a fling that removes the item. */
    boolean removing;
    /** Sideways fling speed, in pixels per second, that removes a dragged item. */
    float flingSpeed = 500f;
    /** Sideways distance the dragged item has moved from the touch down. */
    int positionX;

    private boolean sortEnabled = true;
    private int dragHandleId;
    private int removeButtonId;
    private int dragInitMode = ON_DOWN;
    private int removeMode = CLICK_REMOVE;

    private final GestureDetector flingDetector;
    /**
     * Movement in pixels below which a touch still counts as a tap, taken from the platform
     * configuration.
     */
    private final int touchSlop;
    private int downX;
    private int downY;
    // List positions of the row whose handle or remove button the touch went down on.
    private int handlePos = MISS;
    private int removePos = MISS;
    /** The current gesture is this controller's, not the list's. */
    private boolean claimed;

    public DragSortController(DragSortListView listView)
    {
        this.listView = listView;
        flingDetector = new GestureDetector(listView.getContext(), new FlingGestureListener(this));
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    public void setDragHandleId(int id)
    {
        dragHandleId = id;
    }

    public void setRemoveButtonId(int id)
    {
        removeButtonId = id;
    }

    public void setRemoveEnabled(boolean enabled)
    {
        removeEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled)
    {
        sortEnabled = enabled;
    }

    /**
     * 0 starts a drag as the handle is touched; any other mode once the finger has moved on it.
     */
    public void setDragInitMode(int mode)
    {
        dragInitMode = mode;
    }

    /**
     * 0 removes a row by a tap on its remove button, 1 by flinging the dragged row sideways.
     */
    public void setRemoveMode(int mode)
    {
        removeMode = mode;
    }

    /**
     * The picture of the row that follows the finger, or null when the row has no size.
     */
    Bitmap onCreateFloatView(View item)
    {
        if (item.getWidth() <= 0 || item.getHeight() <= 0)
        {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sees each touch of the list; true claims the gesture. The list passes the touch down here
     * from both onInterceptTouchEvent and its own touch handling, so a second ACTION_DOWN of the
     * same gesture changes nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        if (!listView.dragEnabled)
        {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        flingDetector.onTouchEvent(ev);

        switch (ev.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            if (listView.dragState == DragSortListView.DRAGGING)
            {
                return true;
            }
            downX = x;
            downY = y;
            positionX = 0;
            removing = false;
            // A position is recorded only when the finger is on that row's handle or button. With
            // sorting off the handle position stays MISS, and unless removal is on in mode 0 the
            // remove position does too.
            handlePos = sortEnabled ? hitPosition(x, y, dragHandleId) : MISS;
            removePos = removeEnabled && removeMode == CLICK_REMOVE ? hitPosition(x, y, removeButtonId) : MISS;
            // A hit on a remove button claims the gesture at once, so the touch is taken from the
            // row's own views. A handle hit is claimed only when the drag actually starts.
            claimed = removePos != MISS;
            if (handlePos != MISS && dragInitMode == ON_DOWN)
            {
                startDrag(y);
            }
            return claimed;

        case MotionEvent.ACTION_MOVE:
            if (listView.dragState == DragSortListView.DRAGGING)
            {
                positionX = x - downX;
                // Sideways movement shows only while the drag may end in a fling removal;
                // otherwise the picture stays at the left edge and follows the finger only
                // vertically.
                listView.moveDrag(removing ? positionX : 0, y);
                return true;
            }
            boolean moved = Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop;
            // The drag starts from the down point, so the grab offset matches where the finger
            // first touched, and is then moved to the current height.
            if (moved && handlePos != MISS && startDrag(downY))
            {
                listView.moveDrag(0, y);
                return true;
            }
            if (moved)
            {
                // A tap that wanders off is no tap.
                removePos = MISS;
            }
            return claimed;

        case MotionEvent.ACTION_UP:
            if (listView.dragState == DragSortListView.DRAGGING)
            {
                // The last finger position is applied before the drop, so the drop place matches
                // where the finger was lifted.
                listView.moveDrag(removing ? positionX : 0, y);
                listView.stopDragWithVelocity(false, 0f);
            }
            else if (removePos != MISS)
            {
                // Subtracting the header rows turns the list position into an adapter position:
                // list position 3 with one header removes item 2.
                listView.removeItem(removePos - listView.getHeaderViewsCount());
            }
            return endGesture();

        case MotionEvent.ACTION_CANCEL:
            listView.cancelDrag();
            return endGesture();

        default:
            return claimed;
        }
    }

    private boolean startDrag(int y)
    {
        // The list may refuse, for example when dragging is off or the row has no view on screen.
        // Handle and remove positions are then kept, so a later move can try again.
        if (!listView.startDrag(handlePos, y))
        {
            return false;
        }
        handlePos = MISS;
        removePos = MISS;
        claimed = true;
        // Fling removal is armed only for a drag with removal enabled and remove mode 1.
        removing = removeEnabled && removeMode == FLING_REMOVE;
        return true;
    }

    private boolean endGesture()
    {
        // The claim is read before it is cleared, so the caller can still report whether the
        // gesture was consumed.
        boolean wasClaimed = claimed;
        claimed = false;
        removing = false;
        handlePos = MISS;
        removePos = MISS;
        return wasClaimed;
    }

    /**
     * The list position of the data row whose view with the given id is under (x, y), or MISS.
     */
    private int hitPosition(int x, int y, int id)
    {
        int position = listView.pointToPosition(x, y);
        // An id of 0 means no handle or button id was set; header and footer rows never count.
        if (id == 0 || position == MISS || position < listView.getHeaderViewsCount()
                || position >= listView.getCount() - listView.getFooterViewsCount())
        {
            return MISS;
        }
        // Child views are indexed from the first visible row: position 7 with first visible
        // position 5 is child 2.
        View item = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View target = item == null ? null : item.findViewById(id);
        if (target == null || !target.isShown())
        {
            return MISS;
        }
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        // The target's rectangle is moved from its own coordinates into the list's, where x and y
        // are measured, so views nested inside the row are hit-tested correctly.
        listView.offsetDescendantRectToMyCoords(target, rect);
        return rect.contains(x, y) ? position : MISS;
    }
}
