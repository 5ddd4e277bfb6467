/*
 * Application subclass that runs process-wide setup and offers static helpers for a default sort
 * clause and a display version string. onCreate initializes ScreenMetrics before any activity or
 * service is created, and a PlaylistManager can be attached through setPlaylistManager, staying
 * null until then.
 */
package com.elvero.music;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elvero.music.player.playlist.PlaylistManager;
import com.elvero.music.util.ScreenMetrics;

public class ApplicationClass extends Application {

	public static final String TAG = ApplicationClass.class.getSimpleName();
	
	PlaylistManager playlistManager;

	/** Return the default music collection sort order */
	public static String getDefaultSortOrder() {
		return "album ASC, artist ASC";
	}

	/** Return the version of the app */
	public static String getVersionName(Context context) {
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Yields null if the package lookup threw; otherwise a versionName of 1.4 becomes ver.1.4.
		return (pInfo != null) ? "ver." + pInfo.versionName : null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Initialize the screen metrics
		ScreenMetrics.init(getApplicationContext());
	}

    public void setPlaylistManager(PlaylistManager playlistManager) {
        this.playlistManager = playlistManager;
    }
}
