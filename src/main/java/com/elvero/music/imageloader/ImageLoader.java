/*
 * Each call stamps the view with a fresh token in a weak map and queues the load on one shared
 * background thread. Both the worker and the main-thread delivery drop the work if the view's
 * token has changed since. The bitmap, or the failure callback, is delivered on the main thread.
 */
package com.elvero.music.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.elvero.music.util.AlbumArtUtils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads circular album art into list rows off the UI thread. Only the latest request for a view
 * is shown, so a recycled row never gets an older row's art. The view's tag is left alone: the
 * callbacks read the CD-case view from it.
 */
public class ImageLoader {
	private static final int DEFAULT_SIZE_DP = 50;
	// One worker for all loaders, because AlbumArtUtils shares its decode options.
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Keys are weak, so views that are gone are not kept alive here; the map is synchronized
	 * because both threads read it.
	 */
	private final Map<ImageView, Object> requests = Collections.synchronizedMap(new WeakHashMap<ImageView, Object>());
	private ImageCallback callback;

	public ImageLoader(Context context) {
		// Keeping the application context stops the shared worker from holding on to an activity.
		this.context = context.getApplicationContext();
	}

	public void setCallback(ImageCallback callback) {
		this.callback = callback;
	}

	/**
	 * Call on the UI thread. The tag names the caller in the log.
	 */
	public void loadImage(final Integer albumId, final String tag, final ImageView imageView) {
		final Object request = new Object();
		requests.put(imageView, request);

		int size = Math.max(imageView.getWidth(), imageView.getHeight());
		if (size <= 2) {
			// A view not yet laid out falls back to 50 dp, for example 150 px at density 3.
			size = (int) (DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
		}
		final int targetSize = size;

		worker.execute(new Runnable() {
			@Override
			public void run() {
				// A newer request for the same view makes this one stale.
				if (requests.get(imageView) != request) {
					return;
				}
				Bitmap bitmap = null;
				try {
					// A null albumId throws here, so it is logged and reported like missing art.
					bitmap = AlbumArtUtils.loadCircularAlbumArt(context, albumId.intValue(), targetSize, targetSize);
				} catch (RuntimeException e) {
					Log.w(tag, "album art " + albumId + " failed", e);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (requests.get(imageView) != request) {
							return;
						}
						// The token is removed once the result is delivered, so the map holds no
						// entry for a view with no load pending.
						requests.remove(imageView);
						if (result != null) {
							imageView.setImageBitmap(result);
						} else if (callback != null) {
							callback.onLoadFailed(imageView);
						}
					}
				});
			}
		});
	}
}
