/*
 * Loads music items off the main thread, either from every entry of the controller or from one
 * requested entry, and posts the result through the controller's handler to the callback.
 * configure must be called before start so that the mode and the request are set.
 */
package com.elvero.music.makelist;

import com.elvero.music.bean.MusicItem;

import java.util.ArrayList;

class ListLoaderThread extends Thread {
    private boolean loadAll = false;
    private ListEntry request;
    ListLoadCallback callback;
    final MakeListController controller;

    public ListLoaderThread(MakeListController controller, ListLoadCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    public void configure(boolean loadAll, ListEntry request) {
        this.loadAll = loadAll;
        this.request = request;
    }

    @Override
    public void run() {
        ArrayList<MusicItem> items = new ArrayList<MusicItem>();

        // Entries are gathered in order, and the loop stops at the first null entry or entry
        // without a subtitle; a null sublist is skipped.
        if (loadAll) {
            for (ListEntry entry : (ArrayList<ListEntry>) controller.entries) {
                if (entry != null && entry.getSubtitle() != null) {
                    ArrayList<MusicItem> subItems = controller.singleMusicList(entry.getSubtitle());

                    if (subItems != null) {
                        items.addAll(subItems);
                    }

                } else {
                    break;
                }
            }

        } else {
            // Folders are queried by path in the controller's sort mode; other entries are looked
            // up by subtitle.
            if (request.isFolder()) {
                ArrayList<MusicItem> folderItems = controller.queryMusicsByMode(request.getPath(), controller.sortMode);
                items.addAll(folderItems);

            } else {
                ArrayList<MusicItem> dataPathItems = controller.singleMusicList(request.getSubtitle());
                items.addAll(dataPathItems);
            }
        }

        controller.handler.post(new ListResultPoster(this, items));
    }
}
