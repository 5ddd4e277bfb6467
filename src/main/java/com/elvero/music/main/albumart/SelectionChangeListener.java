/*
 * Checkbox listener shared by the rows of a MusicListAdapter. It toggles the item's checked flag
 * and reports the change to the adapter.
 */
package com.elvero.music.main.albumart;

import android.widget.CompoundButton;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;

class SelectionChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MusicListAdapter adapter;

    SelectionChangeListener(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
        // The position comes from the tag that MusicListAdapter.updateCheckBox sets on each bind,
        // so it names the item the row currently shows.
        int clickedPosition = ((Integer) checkbox.getTag()).intValue();

        MusicItem currentItem = (MusicItem)this.adapter.items.get(clickedPosition);

        // The isChecked argument is not consulted; the item's own flag is inverted instead, so a
        // checked item becomes unchecked and an unchecked one becomes checked.
        if (currentItem.isChecked()) {
            currentItem.setChecked(false);
        } else {
            currentItem.setChecked(true);
        }

        if (currentItem.isChecked()) {
            checkbox.setButtonDrawable(R.drawable.btn_list_check_press);
        } else {
            checkbox.setButtonDrawable(R.drawable.btn_list_check_normal);
        }

        this.adapter.onSelectionChanged(clickedPosition, currentItem.isChecked());
    }
}
