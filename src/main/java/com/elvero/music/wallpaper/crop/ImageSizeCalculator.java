package com.elvero.music.wallpaper.crop;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

import com.elvero.music.util.ScreenMetrics;

import java.io.File;

/**
 * @Description a class for getting image size and calculating necessary sizes to 
 * scale image,
 */
public class ImageSizeCalculator {

	/**
	 * Fills only outWidth and outHeight, without allocating pixels. Returns null when the file
	 * does not exist.
	 */
	private static BitmapFactory.Options decodeBoundsOnly(String imgPath,
			BitmapFactory.Options options) {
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
	
	private static ImageSize readImageSize(String imgPath){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options = decodeBoundsOnly(imgPath, options);
		if (options == null)
			return null;
		return new ImageSize(options.outWidth, options.outHeight);
	}

	/**
	 * Computes the scaled image size that needs to be given to BitmapFactory.Options
	 * 
	 * @param imgPath the path of the image whose size is to read.
	 * @param rect the rect to which the image is to be fit
	 * @return the scaled image size, or null if the image does not exist
	 */
	public static ImageSize computeScaledSize(String imgPath, Rect rect){
		ImageSize imageSize = readImageSize(imgPath);
		if(imageSize == null)
			return null;
		// Compares aspect ratios to choose which screen side to fit. The image keeps its own
		// ratio.
		float imageRatio = imageSize.width / (float) (imageSize.height);
		int rw = rect.width();
		int rh = rect.height();
		int targetWidth = 0, targetHeight = 0;
		float rectRatio = rw / (float) rh;
		// Example: a 4000x2000 image and a 1080x1920 rect give 2 ≥ 0.5625, so height = screen
		// height 1920 and width 3840.
		if (imageRatio >= rectRatio) {
			targetHeight = ScreenMetrics.getScreenHeight();
			targetWidth = (int) ((double) targetHeight * imageSize.width / imageSize.height);
		} else {
			targetWidth = ScreenMetrics.getScreenWidth();
			targetHeight = (int) ((double) targetWidth * imageSize.height / imageSize.width);
		}
		return new ImageSize(targetWidth, targetHeight);
	}
}
