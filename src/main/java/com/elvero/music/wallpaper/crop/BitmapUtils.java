package com.elvero.music.wallpaper.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * @Description Util for doing bitmap manipulation
 */
public class BitmapUtils 
{

	/**
	 * reqWidth and reqHeight must be positive, or the integer division throws. Example: 4000x3000
	 * for 1000x1000 gives min(4,3) = 3, minus 1 is 2. Results of 1 or less become 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = Math.min(width / reqWidth, height / reqHeight);
		inSampleSize--;
		if (inSampleSize <= 1) {
			inSampleSize = 1;
		}
		return inSampleSize;
	}
	
	public static Bitmap decodeScaledBitmap(Context context, String imgPath, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options = readBoundsOptions(imgPath, options);
		// A missing file has no bounds and gives no bitmap.
		if (options == null)
			return null;
		Bitmap bitmap = null;
		int reqWidth = width, reqHeight = height;

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.outWidth = reqWidth;
		options.outHeight = reqHeight;
		options.inDither = true;
		options.inPurgeable = true;
		boolean shouldKeepTrying = true;
		int tries = 0;
		// At most 30 attempts. A decode failure raises inSampleSize by one, and a scale failure
		// halves the target size.
		while (tries < 30 && shouldKeepTrying) {
			try {
				bitmap = BitmapFactory.decodeFile(imgPath, options);
				shouldKeepTrying = false;
			} catch (OutOfMemoryError e) {
				options.inSampleSize++;
				shouldKeepTrying = true;
			} catch (Exception e) {
				options.inSampleSize++;
				shouldKeepTrying = true;
			}
			
			try {// scale to the requested size, halved on each failure
				bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth,
						reqHeight, true);
			} catch (Exception e) {
				reqWidth = reqWidth / 2;
				reqHeight = reqHeight / 2;
				shouldKeepTrying = true;
			}

			tries++;
		}

		// When all 30 attempts failed, the bitmap is discarded and null is returned.
		if (shouldKeepTrying) {
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Decodes the bitmap bounds
	 * @param imgPath
	 * @param options
	 * @return the bitmap factory options, or null if the file does not exist
	 */
	public static BitmapFactory.Options readBoundsOptions(String imgPath,
			BitmapFactory.Options options) {
		// Mutates the options passed in. On success outWidth and outHeight hold the file's size.
		File img = new File(imgPath);
		if (!img.exists())
			return null;

		options.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeFile(imgPath, options);
			options.inJustDecodeBounds = false;
		} catch (Exception e) {
			Log.e("ERROR", "error", e);
		}

		return options;
	}

	/**
	 * Draws the bitmapSrc part of bitmap into imageViewDst on a new ARGB_8888 bitmap of width x
	 * height. Pixels outside imageViewDst stay transparent.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int width, int height, Rect bitmapSrc, Rect imageViewDst) {
		Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cropped);
		canvas.drawBitmap(bitmap, bitmapSrc, imageViewDst, null);
		return cropped;
	}
	
	/**
	 * Checks if the bitmap is valid in terms of 
	 * size and notnull
	 */
	public static boolean isInvalidBitmap(Context context, Bitmap bitmap){
		// True for null or for either side under 50 px. Each case shows a toast.
		boolean invalid = true;
		if(bitmap == null){
			Toast.makeText(context, "bitmap is null", Toast.LENGTH_LONG).show();
		}else if(bitmap.getWidth() < 50 || bitmap.getHeight() < 50){
			Toast.makeText(context, "too small!", Toast.LENGTH_LONG).show();
		}else{
			invalid = false;
		}
		return invalid;
	}
}
