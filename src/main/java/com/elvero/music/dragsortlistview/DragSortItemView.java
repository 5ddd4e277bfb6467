/*
 * A single-child container whose measured height comes from its own layout params rather than from
 * its child. This lets the list shrink a row to nothing or stretch it around a gap, and layout
 * pins the child to the top or bottom of that height.
 */
package com.elvero.music.dragsortlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one row of the list. It takes the height DragSortListView.adjustItem gives it, which
 * during a drag may be taller than the row (leaving the gap the dragged item would drop into) or
 * nothing at all; gravity says whether the row sits at the top or the bottom of that height.
 */
class DragSortItemView extends ViewGroup
{
    int gravity = Gravity.TOP;

    public DragSortItemView(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View child = getChildAt(0);
        int childHeight = 0;

        if (child != null)
        {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed positive child height is used exactly; otherwise the child picks its own
            // height.
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            childHeight = child.getMeasuredHeight();
        }

        // The list measures a height of 0 as unspecified, so the given height is read here.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // WRAP_CONTENT is negative, so outside a drag the container takes the child's height; a
        // given height of 0 collapses the row completely.
        int height = lp != null && lp.height >= 0 ? lp.height : childHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        View child = getChildAt(0);
        if (child == null)
        {
            return;
        }

        int childHeight = child.getMeasuredHeight();
        // With BOTTOM the child ends at the container's bottom: a height of 120 and a child of 60
        // put the child at top 60, leaving the gap above it.
        int top = gravity == Gravity.BOTTOM ? getMeasuredHeight() - childHeight : 0;
        child.layout(0, top, getMeasuredWidth(), top + childHeight);
    }
}
