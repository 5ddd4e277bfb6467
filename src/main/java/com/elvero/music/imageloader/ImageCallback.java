/*
 * Called on the main thread by ImageLoader when no art bitmap could be produced for a view.
 */
package com.elvero.music.imageloader;

import android.widget.ImageView;

/**
 * Told by ImageLoader when an album has no art, with the view the art was meant for.
 */
public interface ImageCallback {
	void onLoadFailed(ImageView imageView);
}
