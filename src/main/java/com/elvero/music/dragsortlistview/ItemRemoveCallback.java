/*
 * Callback through which DragSortListView asks the data owner to remove one item.
 */
package com.elvero.music.dragsortlistview;

public interface ItemRemoveCallback {

    /**
     * Called when the item at the given adapter position is to be removed.
     */
    public void onRemove(int which);
}
