/*
 * Opens the sort-mode popup when the selector label is tapped; bindSelector must have built
 * popupMenu first.
 */
package com.elvero.music.makelist;

import android.view.View;

class SelectorClickListener implements View.OnClickListener {
    final MakeListController owner;

    SelectorClickListener( MakeListController controller ) {
        owner = controller;
    }



    @Override
    public void onClick( View v ) {
        owner.popupMenu.show();
    }
}
