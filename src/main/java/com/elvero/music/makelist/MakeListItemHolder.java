/*
 * Holds one song row's album, title, artist, remove-button, album-art and CD-frame views, filled
 * in MakeListAdapter.bindViews.
 */
package com.elvero.music.makelist;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Music ViewList Holder object
 */
class MakeListItemHolder {
    TextView albumText;
    TextView titleText;
    TextView artistText;
    TextView removeButton;
    ImageView albumArt;
    ImageView cdFrame;
}
