/*
 * Completes a select-all inside a group: it hides the wait dialog that selectAll showed, then adds
 * or removes the loaded songs according to selected.
 */
package com.elvero.music.makelist;

import java.util.ArrayList;

class SelectAllCallback implements ListLoadCallback {
    final MakeListController owner;
    private final boolean selected;

    SelectAllCallback( MakeListController controller, boolean selected ) {
        this.owner = controller;
        this.selected = selected;
    }



    @Override
    public void onListLoaded( ArrayList mList ) {
        owner.hideWaitDialog();
        owner.applySelection( mList, selected);
    }
}
