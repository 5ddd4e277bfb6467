package com.elvero.music.makelist;

import java.util.ArrayList;

//interface to pass when running a thread to fetch item list.
public interface ListLoadCallback {
    /**
     * Called once per loader run with the combined, possibly empty, list.
     */
    void onListLoaded(ArrayList items);
}
