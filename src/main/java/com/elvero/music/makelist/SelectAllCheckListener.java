/*
 * Turns all-checkbox changes into selectAll calls. The one exception is the change right after
 * EntryItemClickListener clears propagateAllCheck, which is swallowed and sets the flag back to
 * true.
 */
package com.elvero.music.makelist;

import android.widget.CompoundButton;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MakeListController owner;

    SelectAllCheckListener( MakeListController controller) {
        owner = controller;
    }



    @Override
    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked ) {
        if( !owner.propagateAllCheck ) {
            owner.propagateAllCheck = true;
        } else {
            owner.selectAll( isChecked );
        }
    }

}
