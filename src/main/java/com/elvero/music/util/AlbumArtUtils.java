/*
 * Loads album cover art from MediaStore as a bitmap sized to fit a bounding box. It can also
 * return that art center-cropped to a square and masked to a circle. Loading first decodes only
 * the image bounds and picks a power-of-two sample size. It then decodes at that reduced size and
 * rescales to the exact target.
 */
package com.elvero.music.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AlbumArtUtils {
	private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
	/**
	 * One instance is shared by every call, so fields set in one call stay set for the next.
	 */
	private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	public static Bitmap loadAlbumArt(Context context, int albumId, int maxWidth, int maxHeight) {
		// The target is two pixels smaller than the given maximum in each dimension, e.g. 300x300
		// gives 298x298.
		int targetWidth = maxWidth - 2;
		int targetHeight = maxHeight - 2;

		Bitmap bm = null;

		ContentResolver res = context.getContentResolver();
		Uri uri = ContentUris.withAppendedId(albumArtUri, albumId);
		if (uri != null) {
			ParcelFileDescriptor fd = null;
			try {
				fd = res.openFileDescriptor(uri, "r");

				// Bounds-only pass: fills outWidth/outHeight without allocating pixels.
				decodeOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, decodeOptions);

				int sampleSize = 1;

				// Example: a 1000x800 image with a 298x298 target starts at 500x400, doubles to
				// sample size 2 at 250x200, then stops because 250 is not above 298.
				int width = decodeOptions.outWidth >> 1;
				int height = decodeOptions.outHeight >> 1;

				// double the sample size while the halved image is still larger than the target
				while ((width > targetWidth) && (height > targetHeight)) {
					sampleSize <<= 1;
					width >>= 1;
					height >>= 1;
				}
				decodeOptions.inSampleSize = sampleSize;

				decodeOptions.inJustDecodeBounds = false;
				decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

				bm = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, decodeOptions);

				// After the real decode, outWidth/outHeight hold the sampled size; any mismatch is
				// stretched to exactly the target, so aspect ratio is not kept.
				if ((bm != null) && ((decodeOptions.outWidth != targetWidth) || (decodeOptions.outHeight != targetHeight))) {
					Bitmap tempBitmap = Bitmap.createScaledBitmap(bm, targetWidth, targetHeight, true);
					bm.recycle();
					bm = tempBitmap;
				}
			} catch (FileNotFoundException e) {
				return null;
			} finally {
				if (fd != null) {
					try {
						fd.close();
					} catch (IOException e2) {}
				}
			}
		}
		return bm;
	}

	/**
	 * Paints an opaque circle, then draws the source with SRC_IN so only pixels inside the circle
	 * survive. The radius is half the width, so the input should be square.
	 */
	public static Bitmap toCircle(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
																		.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);

		paint.setColor(-12434878);
		canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap
																			.getWidth() / 2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap loadCircularAlbumArt(Context context, int albumId, int maxWidth, int maxHeight) {
		Bitmap source = loadAlbumArt(context, albumId, maxWidth, maxHeight);
		return source != null ? toCircle(cropToSquare(source)) : source;
	}

	/**
	 * Center crop to the shorter side, e.g. 400x300 starts at x = 200 - 150 = 50 and yields
	 * 300x300.
	 */
	public static Bitmap cropToSquare(Bitmap source) {
		if (source.getWidth() >= source.getHeight()) {
			return Bitmap.createBitmap(source, source.getWidth() / 2 - source.getHeight() / 2, 0, source
																										  .getHeight(), source.getHeight());
		}
		return Bitmap.createBitmap(
									source, 0, source.getHeight() / 2 - source.getWidth() / 2, source
																									  .getWidth(), source.getWidth());
	}
}
