/*
 * Click handler for a page's lyrics text that shows the album art layout again and hides the
 * lyrics, the reverse of LyricsToggleListener.
 */
package com.elvero.music.main.albumart;

import android.view.View;
import android.widget.RelativeLayout;

import com.elvero.music.R;

class AlbumArtToggleListener implements View.OnClickListener {

    final AlbumArtPagerAdapter adapter;

    AlbumArtToggleListener(AlbumArtPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Both layouts come from the keyed tags that bindLyricsClick sets; a view without them
        // would make the visibility calls below throw.
        RelativeLayout albumViewLayout =
                (RelativeLayout) v.getTag(R.id.forAlbumArtView_albumArtLayout);

        RelativeLayout lyricsLayout =
                (RelativeLayout) v.getTag(R.id.forAlbumArtView_lyricsLayout);

        albumViewLayout.setVisibility(View.VISIBLE);
        lyricsLayout.setVisibility(View.GONE);
    }
}
