/*
 * Click handler for a page's album art that shows the lyrics captured when the page was created
 * and hides the art, the reverse of AlbumArtToggleListener.
 */
package com.elvero.music.main.albumart;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.music.R;

class LyricsToggleListener implements View.OnClickListener {

    final AlbumArtPagerAdapter adapter;
    private final String lyrics;
    private final TextView lyricsView;

    LyricsToggleListener(AlbumArtPagerAdapter adapter, TextView lyricsTextView, String lyrics) {
        this.adapter = adapter;
        this.lyricsView = lyricsTextView;
        this.lyrics = lyrics;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout albumViewLayout =
                (RelativeLayout) v.getTag(R.id.forAlbumArtView_albumArtLayout);

        RelativeLayout lyricsLayout =
                (RelativeLayout) v.getTag(R.id.forAlbumArtView_lyricsLayout);

        // The text is set again on every click, so the lyrics view holds this page's lyrics before
        // it becomes visible.
        lyricsView.setText(lyrics);
        albumViewLayout.setVisibility(View.GONE);
        lyricsLayout.setVisibility(View.VISIBLE);
    }
}
