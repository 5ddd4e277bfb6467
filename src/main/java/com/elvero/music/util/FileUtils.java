/*
 * Storage helpers: one creates the app's directories named in StoragePaths, one shares existing
 * files through a chooser, and others check a path's existence. Two checks show a toast and return
 * false when the SD card or music files are unavailable.
 */
package com.elvero.music.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elvero.music.R;
import com.elvero.music.StoragePaths;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {
	/**
	 * mkdir creates a single level and returns false instead of throwing if it cannot.
	 */
	public static void createAppDirectories(){
	    File appDir = new File(StoragePaths.appDir);

	    if(!appDir.exists())
	      appDir.mkdir();

	    File musicDir = new File(StoragePaths.musicDir);

	    if(!musicDir.exists())
	      musicDir.mkdir();

	    File imageDir = new File(StoragePaths.imageDir);
	    if(!imageDir.exists())
	      imageDir.mkdir();

	    File saveDir = new File(StoragePaths.saveDir);
	    if(!saveDir.exists())
	      saveDir.mkdir();

	    File cacheDir = new File(StoragePaths.cacheDir);
	    if(!cacheDir.exists())
	      cacheDir.mkdir();
	}
	
	public static void shareFiles(Context context, ArrayList<String> files, String title, String errorMessage, String type){
	    ArrayList<Uri> uris = new ArrayList<Uri>();

	    int size = files.size();
	    for (int i=0; i < size; i++) {
	      String fileName = files.get(i);
	      File file = new File(fileName);
	      // Paths that do not exist are dropped silently rather than failing the share.
	      if (file.exists()) {
	        uris.add(Uri.fromFile(file));
	      }
	    }

	    // Shares only when at least one file survived; otherwise the caller's error message is
	    // shown.
	    if (uris.size() == 0) {
	      Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
	    } else {
	      Intent shareIntent = new Intent();
	      shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

	      shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
	      // NEW_TASK allows starting the chooser from a context that is not an activity.
	      shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

	      shareIntent.setType(type);
	      context.startActivity(Intent.createChooser(shareIntent, title));
	    }
	}
	
	public static boolean isSdCardReady(Context context){
	    if (!StorageState.isMounted()) {
	      Toast.makeText(context, context.getString(R.string.sdcard_not_ready), Toast.LENGTH_SHORT).show();
	      return false;
	    }
	    return true;
	  }
	
	public static boolean fileExists(String path){
	    return new File(path).exists();
	  }
	
	public static boolean hasMusicFiles(Context context){
	    if (!StorageState.isMusicStorageAvailable(context)) {
	      Toast.makeText(context, context.getString(R.string.notExistMusicFileInSDCard), Toast.LENGTH_SHORT).show();
	      return false;
	    }
	    return true;
	}
}
