package com.elvero.music.dragsortlistview;

class ViewScrollProfile implements DragScrollProfile
{
    final DragSortListView listView;

    ViewScrollProfile(DragSortListView dlv)
    {
        listView = dlv;
    }

    @Override
    public float computeSlideSpeed(float f, long time)
    {
        // Linear in f and independent of time: f 0.5 gives half of maxScrollSpeed.
        return listView.maxScrollSpeed * f;
    }
}
