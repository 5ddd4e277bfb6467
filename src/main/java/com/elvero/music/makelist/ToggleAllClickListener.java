/*
 * Switches the song list's add-or-remove-all button between its two modes and applies the action
 * the click chose.
 */
package com.elvero.music.makelist;

import android.view.View;

import com.elvero.music.R;

class ToggleAllClickListener implements View.OnClickListener {
    final SongListController owner;

    ToggleAllClickListener(SongListController controller) {
        this.owner = controller;
    }


    @Override
    public void onClick(View button) {
        // The button's tag must already hold a Boolean. True means the button offers removal: a
        // click removes the current items and relabels it to add. False does the opposite.
        if ( ((Boolean)this.owner.addOrRemoveButton.getTag()).booleanValue() ) {
            this.owner.addOrRemoveButton.setText(
                this.owner.activity.getString(R.string.forMakeList_addCurrentListItems));

            this.owner.addOrRemoveButton.setTag(Boolean.valueOf(false));
            this.owner.removeCurrentItems();
        } else {
            this.owner.addOrRemoveButton.setText(
                this.owner.activity.getString(R.string.forMakeList_removeCurrentListItems));

            this.owner.addOrRemoveButton.setTag(Boolean.valueOf(true));
            this.owner.addCurrentItems();
        }

        // Both branches end with the same list refresh and title update.
        this.owner.adapter.notifyDataSetChanged();
        this.owner.updateTitle();
    }
}
