/*
 * Row adapter for the controller's entries. A checkbox change loads that row's songs on a
 * ListLoaderThread and hands them to EntryToggleCallback.
 */
package com.elvero.music.makelist;

import android.content.Context;

import java.util.ArrayList;

class EntryToggleAdapter extends FileListAdapter {
    final MakeListController owner;



    EntryToggleAdapter( MakeListController controller, Context activity, int resource, ArrayList objects ) {
        super( activity, resource, objects );
        this.owner = controller;
    }

    @Override
    public void onSelectionChanged( int pos, boolean curState ) {
        ListEntry entry = (ListEntry) owner.entries.get( pos );
        ListLoaderThread listLoader = new ListLoaderThread( owner, new EntryToggleCallback( this, curState ) );
        listLoader.configure(false, entry);

        // Only folder rows show the wait dialog; hideWaitDialog in the callback checks isShowing,
        // so song rows need none.
        if( entry.isFolder() ) {
            owner.showWaitDialog();
        }

        listLoader.start();
    }
}
