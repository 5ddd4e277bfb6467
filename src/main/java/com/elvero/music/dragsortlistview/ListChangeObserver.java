package com.elvero.music.dragsortlistview;

import android.database.DataSetObserver;

class ListChangeObserver extends DataSetObserver
{
    final DragSortListView listView;

    ListChangeObserver(DragSortListView dlv) {
        super();
        listView = dlv;
    }

    // cancels an ongoing drag when the data changes
    private void cancelDragIfNeeded()
    {
        // Only a drag in progress is cancelled, and any data change or invalidation triggers it.
        if (listView.dragState == DragSortListView.DRAGGING)
        {
            listView.cancelDrag();
        }
    }

    @Override
    public void onChanged()
    {
        cancelDragIfNeeded();
    }

    @Override
    public void onInvalidated()
    {
        cancelDragIfNeeded();
    }
}
