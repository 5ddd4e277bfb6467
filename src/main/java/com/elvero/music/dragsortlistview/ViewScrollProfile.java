package com.elvero.music.dragsortlistview;

class ViewScrollProfile implements DragScrollProfile
{
    final DragSortListView listView;

    ViewScrollProfile(DragSortListView dlv)
    {
        listView = dlv;
    }

    @Override
    public float computeSlideSpeed(float fraction, long time)
    {
        // Linear in fraction and independent of time: 0.5 gives half of maxScrollSpeed.
        return listView.maxScrollSpeed * fraction;
    }
}
