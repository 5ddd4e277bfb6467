/*
 * Static helpers for the wallpaper flow around MainActivity. chooseWallpaper opens the image
 * picker. cropWallpaper turns the picked Uri into a file path and sends it, with the target size,
 * to CropActivity. loadWallpaper decodes the saved file into an ImageView. The results come back
 * to MainActivity's onActivityResult under the request codes used here.
 */
package com.elvero.music.wallpaper;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elvero.music.StoragePaths;
import com.elvero.music.main.MainActivity;
import com.elvero.music.wallpaper.crop.CropActivity;

import java.io.File;

/**
 * The player screen's wallpaper: picking an image (result 700), cropping it in CropActivity
 * (result 701), and showing the saved file at StoragePaths.wallpaperPath.
 */
public class WallpaperHelper {

	/**
	 * Shows the saved wallpaper in the view. Without a saved file the view is left as it is.
	 */
	public static void loadWallpaper(ImageView view) {
		File file = new File(StoragePaths.wallpaperPath);
		if (view != null && file.exists()) {
			// Decodes on the calling thread each time; a file that decodes to null leaves the view
			// without an image.
			view.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		}
	}

	public static void chooseWallpaper(MainActivity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 700);
	}

	/**
	 * Opens the crop screen on the picked image. The extras "imagePath", "width" and "height" are
	 * read by CropActivity.
	 */
	public static void cropWallpaper(MainActivity activity, Uri uri, int width, int height) {
		Intent intent = new Intent(activity, CropActivity.class);
		// getImagePath can return null, and that value is passed on as it is.
		intent.putExtra("imagePath", getImagePath(activity, uri));
		intent.putExtra("width", width);
		intent.putExtra("height", height);
		activity.startActivityForResult(intent, 701);
	}

	/**
	 * A file Uri gives its path; a media store Uri gives its DATA column.
	 */
	private static String getImagePath(MainActivity activity, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Only the first row is read; a Uri with no rows leaves the path null.
				path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			}
			// Closed whether or not a row was found.
			cursor.close();
		}
		return path;
	}
}
