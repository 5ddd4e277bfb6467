package com.elvero.music.widget.lockscreen.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elvero.music.widget.lockscreen.model.LockscreenEntry;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final SetLockScreenWidgetActivity activity;

    ItemClickListener(SetLockScreenWidgetActivity activity) {
        this.activity = activity;
    }

    /**
     * position is the row index; the entry's typeId is the type id that selectItem matches.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        LockscreenEntry entry = (LockscreenEntry) activity.items.get(position);
        activity.typeId = entry.typeId;
        activity.selectItem(activity.typeId);
    }
}
