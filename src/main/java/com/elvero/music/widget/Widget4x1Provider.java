/*
 * Drives a 4x1 home-screen music widget that shows the current song's title, artist, round album
 * art and play/pause state. Tapping the art opens the main screen, and the buttons send toggle,
 * next and previous actions to the music service. Song state arrives two ways: a custom UI-update
 * broadcast carrying the item and flags, or, on enable and update, a read of the live player or
 * the stored current item. Both paths store the result in the fields and then rebuild every
 * instance's RemoteViews from them.
 */
package com.elvero.music.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.util.AlbumArtUtils;
import com.elvero.music.util.CurrentMusicLoader;
import com.elvero.music.main.MainActivity;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.service.MusicService;

public class Widget4x1Provider extends BaseWidgetProvider {
	
	boolean isPlaying;
	boolean songChanged;
	MusicItem musicItem;
	
	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
	}

	@Override
	public void onDisabled(Context context) {
	}

	@Override
	public void onEnabled(Context context) {
		loadCurrentSong(context);
		updateAllWidgets(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Replaces a null intent with an empty one so the action check below always has an object
		// to call.
		if (intent == null) {
			intent = new Intent();
		}
		if ("com.elvero.music.ACTION_HOMESCREEN_WIDGET_UI_UPDATE".equals(intent.getAction())) {
			musicItem = intent.getParcelableExtra("currentMusicItem");
			// A UI-update broadcast without an item is ignored and nothing is redrawn.
			if (musicItem != null) {
				isPlaying = intent.getBooleanExtra("isPlaying", false);
				songChanged = intent.getBooleanExtra("changeSong", false);
				updateAllWidgets(context);
			}
		} else 	{
			// Every other action goes to AppWidgetProvider, which dispatches to onUpdate,
			// onEnabled and the other callbacks.
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		loadCurrentSong(context);
		updateAllWidgets(context);
	}

	private void loadCurrentSong(Context context) {
		// Prefers the live player's current item and reads the stored one only when no player
		// instance exists.
		if (PlayerManager.isInstanceNull()) {
			musicItem = CurrentMusicLoader.getCurrentMusicItem(context);
		} else {
			musicItem = PlayerManager.getInstance().getCurrentItem();
		}

		// When an item is found, the widget shows the live player's play state, or not playing
		// without one.
		if (musicItem != null) {
			isPlaying = !PlayerManager.isInstanceNull() && PlayerManager.getInstance().isPlaying();
			songChanged = false;
		}
	}

	public void updateAllWidgets(Context context) {
		final int[] appWidgetIds = getWidgetIds(context, Widget4x1Provider.class);
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Builds a fresh RemoteViews for each id, since its pending intents use that id as the
		// request code.
		for (int i = 0; i < appWidgetIds.length; i++) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_musicwidget_4x1);
			updateWidgetViews(context, remoteViews, appWidgetIds[i]);
			appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
		}
	}

	public void updateWidgetViews(Context context, RemoteViews remoteViews, int appWidgetId) {
		Intent intent;
		PendingIntent pendingIntent;

		intent = new Intent(context, MainActivity.class);
		intent.putExtra("fromWidget", true);
		// The widget id as request code keeps the PendingIntents of different instances apart, and
		// FLAG_UPDATE_CURRENT replaces the extras of an existing one.
		pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.for4x1Widget_default_cdImage, pendingIntent);

		intent = new Intent(context, MusicService.class);
		intent.setAction("com.elvero.music.ACTION_MUSIC_TOGGLEPLAY");
		pendingIntent = PendingIntent.getService(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.for4x1Widget_default_playButton, pendingIntent);

		intent = new Intent(context, MusicService.class);
		intent.setAction("com.elvero.music.ACTION_MUSIC_NEXT");
		pendingIntent = PendingIntent.getService(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		remoteViews.setOnClickPendingIntent(R.id.for4x1Widget_default_nextButton, pendingIntent);

		intent = new Intent(context, MusicService.class);
		intent.setAction("com.elvero.music.ACTION_MUSIC_PREV");
		pendingIntent = PendingIntent.getService(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.for4x1Widget_default_prevButton, pendingIntent);

		// Falls back to the live player when no item was stored, taking its play state too.
		if (musicItem == null && !PlayerManager.isInstanceNull()) {
			musicItem = PlayerManager.getInstance().getCurrentItem();
			isPlaying = PlayerManager.getInstance().isPlaying();
		}

		if (musicItem != null) {

			// Parses the album id string as an int and asks for 200x200 round art.
			Bitmap loadBitmap = AlbumArtUtils.loadCircularAlbumArt(context, Integer.parseInt(musicItem.getAlbumId()), 200, 200);
			if (loadBitmap != null) {
				remoteViews.setImageViewBitmap(R.id.for4x1Widget_default_cdImage, loadBitmap);
				remoteViews.setImageViewResource(R.id.for4x1Widget_default_cdFrame, R.drawable.cd_list);
			} else {
				// Without art, clears the image and switches the frame to the no-art drawable.
				remoteViews.setImageViewBitmap(R.id.for4x1Widget_default_cdImage, null);
				remoteViews.setImageViewResource(R.id.for4x1Widget_default_cdFrame, R.drawable.cd_list_noalbumart);
			}
			remoteViews.setTextViewText(R.id.for4x1Widget_default_song, musicItem.getTitle());
			remoteViews.setTextViewText(R.id.for4x1Widget_default_singer, musicItem.getArtist());
		}

		// When a song change is flagged, this fresh RemoteViews leaves the button image unset.
		// Otherwise it shows the pause icon while playing and the play icon when not.
		if (!songChanged) {
			songChanged = false;
			remoteViews.setImageViewResource(R.id.for4x1Widget_default_playButton, (isPlaying ? R.xml.widget4x1_pause : R.xml.widget4x1_play));
		}
	}
}
