/*
 * Wraps a caller's ListAdapter for DragSortListView. Every data and type query goes straight to
 * the wrapped adapter, while getView places each row inside a DragSortItemView container that the
 * list adjusts during drags. The constructor registers a WrappedAdapterObserver, so data changes
 * in the wrapped adapter are announced again to this adapter's own observers.
 */
package com.elvero.music.dragsortlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ListAdapter;

class WrapperListAdapter extends BaseAdapter
{
    private ListAdapter wrapped;

    final DragSortListView listView;

    public WrapperListAdapter(DragSortListView dlv, ListAdapter wrapped) {
        super();
        listView = dlv;
        this.wrapped = wrapped;
        this.wrapped.registerDataSetObserver(new WrappedAdapterObserver(this));
    }

    public ListAdapter getWrappedAdapter() {
        return this.wrapped;
    }
		
/* ListAdapter implementation */

    @Override
    public boolean areAllItemsEnabled()
    {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position)
    {
        return wrapped.isEnabled(position);
    }

    @Override
    public int getCount()
    {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position)
    {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        return wrapped.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        DragSortItemView v;

        // For a recycled container, the inner view it holds is offered to the wrapped adapter for
        // reuse. If a different view comes back, it replaces the container's child at index 0.
        if (convertView != null)
        {
            // The cast holds because every view this adapter returns is a DragSortItemView built
            // in the branch below.
            v = (DragSortItemView) convertView;
            View child = v.getChildAt(0);
            
            View newChild = wrapped.getView(position, child, listView);
            if (newChild != child)
            {
                if (child != null)
                {
                    v.removeViewAt(0);
                }
                v.addView(newChild);
            }
        }
        else
        {
            View child = wrapped.getView(position, null, listView);

            // A Checkable row gets the checkable container variant.
            if (child instanceof Checkable)
            {
                v = new DragSortItemViewCheckable(listView.getContext());
            }
            else
            {
                v = new DragSortItemView(listView.getContext());
            }
            v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            v.addView(child);
        }

        // adjustItem takes the list position including headers: with 2 header views, adapter
        // position 3 becomes 5.
        listView.adjustItem( listView.getHeaderViewsCount() + position, v, true);

        return v;
    }

    @Override
    public int getViewTypeCount()
    {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds()
    {
        return wrapped.hasStableIds();
    }

    @Override
    public boolean isEmpty()
    {
        return wrapped.isEmpty();
    }
}
