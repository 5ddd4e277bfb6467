/*
 * Builds and posts the player notification for a track. show posts whatever build returns under
 * one fixed notification id. build fills a single static builder with the title, artist, album
 * art, a custom play or pause layout and a tap intent that opens MainActivity. The two private
 * layout builders attach broadcast PendingIntents to the layout's buttons, so a button tap goes to
 * whichever receiver handles those action strings.
 */
package com.elvero.music.f;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.util.AlbumArtUtils;
import com.elvero.music.main.MainActivity;

public class MusicNotification {
	/**
	 * Shared by every call and created from the first Context passed in; each build overwrites the
	 * fields it sets, so earlier settings survive only where build does not set them.
	 */
	private static NotificationCompat.Builder builder;

	public static void show(Context context, MusicItem item, boolean isPlaying) {
		if(item == null) {
			return;
		}

		if(builder == null) {
			builder = new NotificationCompat.Builder(context);
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under the same id 1070 replaces the notification posted earlier instead of
		// adding a second one.
		manager.notify(1070, build(context, item, isPlaying).build());
	}

	/**
	 * Returns null for a null item, otherwise the same shared builder instance each time, so an
	 * earlier result changes on the next call.
	 */
	public static NotificationCompat.Builder build(Context context, MusicItem item, boolean isPlaying) {
		if(item == null) {
			return null;
		}

		if(builder == null) {
			builder = new NotificationCompat.Builder(context);
		}
		builder.setTicker(item.getTitle())
			.setContentTitle(item.getTitle())
			.setContentText(item.getArtist())
			.setSmallIcon(R.drawable.app_icon);

		RemoteViews view;
		if(isPlaying) {
			view = createPauseViews(context);
		} else {
			view = createPlayViews(context);
		}
		// The album id must be a numeric string, or parseInt throws NumberFormatException after
		// only the text fields are set; art is requested at 100 by 100.
		Bitmap b = AlbumArtUtils.loadCircularAlbumArt(context, Integer.parseInt(item.getAlbumId()), 100, 100); 
		// Without art the frame shows the no-album-art drawable and the art view is cleared; with
		// art a different frame surrounds the bitmap.
		if(b == null) {
			view.setImageViewResource(R.id.noti_albumart_cd_frame, R.drawable.cd_list_noalbumart_128);
			view.setImageViewBitmap(R.id.noti_albumart, null);
		} else {
			view.setImageViewResource(R.id.noti_albumart_cd_frame, R.drawable.cd_list_noti);
			view.setImageViewBitmap(R.id.noti_albumart, b);
		}
		view.setTextViewText(R.id.noti_title, item.getTitle());
		view.setTextViewText(R.id.noti_artist, item.getArtist());
		builder.setContent(view);

		//set intent
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("fromNotification", true);
		PendingIntent p;
		// On KitKat the existing PendingIntent is cancelled and replaced; on other versions it is
		// kept and its extras are updated.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			p = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);	
		} else {
			p = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		builder.setContentIntent(p);

		return builder;
	}

	/**
	 * Layout for the paused state: a play icon on the toggle button, an exit action and icon on
	 * the button with the prev id, and a next action whose icon comes from the layout.
	 */
	private static RemoteViews createPlayViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notificaition_player);

		//set play button
		Intent intent = new Intent();
		intent.setAction("com.elvero.music.ACTION_MUSIC_TOGGLEPLAY");
		// Every broadcast here uses request code 500; the PendingIntents stay distinct because
		// their actions differ, and both layouts share one toggle intent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 500, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.noti_toggleplay_Button, pendingIntent);
		views.setImageViewResource(R.id.noti_toggleplay_Button, R.drawable.controller_play_noti);

		//set exit button
		Intent exitIntent = new Intent();
		exitIntent.setAction("com.elvero.music.ACTION_EXIT_PLAYER");
		PendingIntent exitPendingIntent = PendingIntent.getBroadcast(context, 500, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.noti_prev_Button, exitPendingIntent);
		views.setImageViewResource(R.id.noti_prev_Button, R.drawable.controller_exit_noti);

		//set next button
		Intent nextIntent = new Intent();
		nextIntent.setAction("com.elvero.music.ACTION_MUSIC_NEXT");
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 500, nextIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.noti_next_Button, nextPendingIntent);

		return views;
	}

	/**
	 * Layout for the playing state: a pause icon, and the left button sends the previous-track
	 * action.
	 */
	private static RemoteViews createPauseViews(Context context) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notificaition_player);

		//set play button
		Intent intent = new Intent();
		intent.setAction("com.elvero.music.ACTION_MUSIC_TOGGLEPLAY");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 500, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.noti_toggleplay_Button, pendingIntent);
		views.setImageViewResource(R.id.noti_toggleplay_Button, R.drawable.controller_pause_noti);

		//set prev button
		Intent prevIntent = new Intent();
		prevIntent.setAction("com.elvero.music.ACTION_MUSIC_PREV");
		PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, 500, prevIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.noti_prev_Button, prevPendingIntent);
		views.setImageViewResource(R.id.noti_prev_Button, R.drawable.controller_prev_noti);

		//set next button
		Intent nextIntent = new Intent();
		nextIntent.setAction("com.elvero.music.ACTION_MUSIC_NEXT");
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 500, nextIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.noti_next_Button, nextPendingIntent);

		return views;
	} //end of method createPauseViews
}
