/*
 * Completes a row toggle: it closes the wait dialog through the adapter's controller, then adds
 * the loaded songs when selected is true or removes them when false.
 */
package com.elvero.music.makelist;

import java.util.ArrayList;

class EntryToggleCallback implements ListLoadCallback {
    final EntryToggleAdapter owner;
    private final boolean selected;

    EntryToggleCallback( EntryToggleAdapter adapter, boolean selected ) {
        owner = adapter;
        this.selected = selected;
    }



    @Override
    public void onListLoaded( ArrayList list ) {
        owner.owner.hideWaitDialog();
        owner.owner.applySelection( list, selected);
    }
}
