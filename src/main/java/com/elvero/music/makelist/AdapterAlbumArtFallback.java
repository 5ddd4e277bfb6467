/*
 * Image-load failure hook for FileListAdapter rows: when the failed view's tag holds an ImageView,
 * that view gets the no-album-art drawable from the owner adapter's resources.
 */
package com.elvero.music.makelist;

import android.widget.ImageView;

import com.elvero.music.R;
import com.elvero.music.imageloader.ImageCallback;

/**
 * <code>ImageCallback</code> implementation that shows the default album art when none could be loaded.
 *
 */
class AdapterAlbumArtFallback implements ImageCallback {
    final FileListAdapter owner;

    AdapterAlbumArtFallback( FileListAdapter owner ) {
        this.owner = owner;
    }



    @Override
    public void onLoadFailed( ImageView imageView ) {
        Object tag = imageView.getTag();

        // Tags of any other type, or a null tag, leave the row unchanged.
        if( tag instanceof ImageView ) {
            ImageView cdFrame = (ImageView) tag;
            
            cdFrame.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.cd_list_noalbumart));
        }
    }
}
