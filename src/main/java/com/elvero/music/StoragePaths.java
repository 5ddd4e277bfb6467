/*
 * Builds fixed paths under external storage, computed once when the class loads: elvero holds
 * cocomusic, which holds save and img, and img holds cache and wallpaper.png.
 */
package com.elvero.music;

import android.os.Environment;

public class StoragePaths {
	public static final String appDir = Environment
			.getExternalStorageDirectory() + "/elvero";
	public static final String musicDir = appDir + "/cocomusic";
	public static final String saveDir = musicDir + "/save";
	public static final String imageDir = musicDir + "/img";
	public static final String cacheDir = imageDir + "/cache";
	
	public final static String wallpaperPath = imageDir + "/wallpaper.png";
}
