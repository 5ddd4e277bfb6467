/*
 * Applies a sort choice from the popup: the item's id becomes sortMode, the group rows are
 * rebuilt, the label is updated and the popup closes.
 */
package com.elvero.music.makelist;

import android.view.View;
import android.widget.AdapterView;

import com.elvero.music.h.PopupItem;

class SortModeItemClickListener implements AdapterView.OnItemClickListener {
    final MakeListController owner;

    SortModeItemClickListener( MakeListController controller ) {
        owner = controller;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int newSortMode = ((PopupItem) owner.popupMenu.getItems().get(position)).getId();

        // sortMode must change before refreshAdapter and updateSelectorText, because both read it.
        owner.sortMode = newSortMode;
        owner.refreshAdapter();
        owner.updateSelectorText();
        owner.popupMenu.dismiss();
    }
}
