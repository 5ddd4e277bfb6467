/*
 * When an album art load fails, swaps the row's CD case picture for the no-album-art picture.
 */
package com.elvero.music.main.albumart;

import android.widget.ImageView;

import com.elvero.music.R;
import com.elvero.music.imageloader.ImageCallback;

class DefaultAlbumArtCallback implements ImageCallback {
    final MusicListAdapter adapter;

    DefaultAlbumArtCallback(MusicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadFailed(ImageView imageView) {
        Object tag = imageView.getTag();

        // MusicListAdapter.bindItem stores the row's CD case view in the art view's tag; any other
        // kind of tag is left alone and nothing changes.
        if (tag instanceof ImageView) {
            ((ImageView)tag).setImageDrawable(this.adapter.context.getResources().getDrawable(R.drawable.cd_list_noalbumart));
        }
    }
}
