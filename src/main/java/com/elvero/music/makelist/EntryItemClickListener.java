/*
 * Handles taps on make-list rows. Folder rows, including the ".." row, go to
 * MakeListController.onEntryClicked. Song rows start a preview of the file path stored in the
 * subtitle.
 */
package com.elvero.music.makelist;

import android.view.View;
import android.widget.AdapterView;

class EntryItemClickListener implements AdapterView.OnItemClickListener {
    final MakeListController owner;

    EntryItemClickListener( MakeListController controller) {
        owner = controller;
    }


    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
        ListEntry entry = (ListEntry) owner.entries.get( position );
        
        if( entry.isFolder() ) {
        	// 폴더이면
            owner.onEntryClicked( position );
            
            // Clearing propagateAllCheck first makes SelectAllCheckListener swallow this
            // programmatic uncheck instead of calling selectAll(false).
            if( owner.allCheckBox.isChecked() ) {
                owner.propagateAllCheck = false;
                owner.allCheckBox.setChecked( false );					
            }
        } else {
        	// 음원 파일이면
            owner.activity.playSong( entry.getSubtitle() );	            
        }
    }
}
