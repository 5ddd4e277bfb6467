/*
 * While the owning controller is in a remove gesture and removal is enabled, a horizontal fling
 * faster than flingSpeed ends the drag with removal. This happens only if the item has not already
 * moved more than a fifth of the list width in the opposite direction.
 */
package com.elvero.music.dragsortlistview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Removes the dragged item when it is flung fast enough.
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final DragSortController owner;

    FlingGestureListener(DragSortController owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (owner.removeEnabled && owner.removing)
        {
            // Example: a 500-pixel-wide list gives minPos 100, so a rightward fling removes unless
            // positionX is -100 or less.
            int minPos = owner.listView.getWidth() / 5;

            if (velocityX > owner.flingSpeed)
            {
                if (owner.positionX > -minPos)
                {
                    owner.listView.stopDragWithVelocity(true, velocityX);
                }
            }
            else if (velocityX < -owner.flingSpeed)
            {
                if (owner.positionX < minPos)
                {
                    owner.listView.stopDragWithVelocity(true, velocityX);
                }
            }
            // Cleared after any fling, so a fling that is too slow ends the remove gesture without
            // removing.
            owner.removing = false;
        }

        return false;
    }
}
