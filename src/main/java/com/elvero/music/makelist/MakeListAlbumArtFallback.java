/*
 * Image-load failure hook for MakeListAdapter rows. bindItem tags each art view with its CD frame,
 * and on failure that frame gets the no-album-art drawable.
 */
package com.elvero.music.makelist;

import android.widget.ImageView;

import com.elvero.music.R;
import com.elvero.music.imageloader.ImageCallback;

/**
 * <code>ImageCallback</code> implementation that shows the default album art when none could be loaded.
 *
 */
class MakeListAlbumArtFallback implements ImageCallback {
    final MakeListAdapter adapter;

    MakeListAlbumArtFallback( MakeListAdapter makeListAdapter ) {
        this.adapter = makeListAdapter;
    }



    @Override
    public void onLoadFailed( ImageView imageView ) {
        Object tag = imageView.getTag();

        // A tag that is not an ImageView, or a null tag, leaves the row untouched.
        if( tag instanceof ImageView ) {
            ImageView cdFrame = (ImageView) tag;
            
            cdFrame.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.cd_list_noalbumart));
        }
    }
}
