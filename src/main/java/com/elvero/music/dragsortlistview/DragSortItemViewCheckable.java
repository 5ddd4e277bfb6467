/*
 * Lets ListView's choice mode work through the wrapper: the list sets and reads checked state on
 * the views it holds, and these calls pass it to the wrapped row.
 */
package com.elvero.music.dragsortlistview;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

/**
 * A DragSortItemView for a Checkable row, passing the list's checked state on to the row.
 */
class DragSortItemViewCheckable extends DragSortItemView implements Checkable
{
    public DragSortItemViewCheckable(Context context)
    {
        super(context);
    }

    @Override
    public boolean isChecked()
    {
        View child = getChildAt(0);
        // A row that is not Checkable always reads as unchecked, and setChecked and toggle leave
        // it alone.
        return child instanceof Checkable && ((Checkable) child).isChecked();
    }

    @Override
    public void setChecked(boolean checked)
    {
        View child = getChildAt(0);
        if (child instanceof Checkable)
        {
            ((Checkable) child).setChecked(checked);
        }
    }

    @Override
    public void toggle()
    {
        View child = getChildAt(0);
        if (child instanceof Checkable)
        {
            ((Checkable) child).toggle();
        }
    }
}
