package com.elvero.music.makelist;

import android.view.View;

import com.elvero.music.R;

class ToggleAllClickListener implements View.OnClickListener {
    final SongListController adapter;

    ToggleAllClickListener(SongListController adapter) {
        this.adapter = adapter;
    }


    /**
     * The button's Boolean tag records the mode: true means the current items are added, so the
     * tap removes them. The label then offers the opposite action. The tag must be set before the
     * first tap.
     */
    @Override
    public void onClick(View button) {
        if ( ((Boolean)this.adapter.addOrRemoveButton.getTag()).booleanValue() ) {
            this.adapter.addOrRemoveButton.setText(
                this.adapter.activity.getString(R.string.forMakeList_addCurrentListItems));

            this.adapter.addOrRemoveButton.setTag(Boolean.valueOf(false));
            this.adapter.removeCurrentItems();
        } else {
            this.adapter.addOrRemoveButton.setText(
                this.adapter.activity.getString(R.string.forMakeList_removeCurrentListItems));

            this.adapter.addOrRemoveButton.setTag(Boolean.valueOf(true));
            this.adapter.addCurrentItems();
        }

        this.adapter.adapter.notifyDataSetChanged();
        this.adapter.updateTitle();
    }
}
