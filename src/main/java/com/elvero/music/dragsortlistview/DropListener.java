/*
 * Callback through which DragSortListView hands a finished move to the code that owns the data.
 */
package com.elvero.music.dragsortlistview;

public interface DropListener {

    /**
     * Called when a dragged item is dropped; both positions are adapter positions, to being the
     * item's index once it is moved.
     */
    public void drop(int from, int to);
}
