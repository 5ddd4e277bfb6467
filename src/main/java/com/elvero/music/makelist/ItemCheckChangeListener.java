/*
 * Per-row checkbox handler for FileListAdapter: it flips the entry's selected flag, swaps the
 * check drawable to match, forwards the new state to onSelectionChanged and plays a click sound.
 */
package com.elvero.music.makelist;

import android.media.AudioManager;
import android.widget.CompoundButton;

import com.elvero.music.R;

class ItemCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FileListAdapter owner;

    ItemCheckChangeListener( FileListAdapter owner ) {
        this.owner = owner;
    }


    @Override
    public void onCheckedChanged( CompoundButton btnView, boolean bChecked ) {
        // The button's tag must hold its row position as an Integer, which indexes the owner's
        // items.
        int clickPos = (Integer) btnView.getTag();
        ListEntry entry = (ListEntry) owner.items.get( clickPos );
        boolean bSelected = entry.isSelected();

        // The new state comes from flipping the entry's own flag, not from bChecked.
        if( bSelected ) {
            entry.setSelected( false );
        } else {
            entry.setSelected( true );
        }
        
        if(entry.isSelected()) {
        	btnView.setButtonDrawable(R.drawable.btn_list_check_press);
        } else {
        	btnView.setButtonDrawable(R.drawable.btn_list_check_normal);
        }

        owner.onSelectionChanged( clickPos, entry.isSelected() );
        owner.audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
    }
}
