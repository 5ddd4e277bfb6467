/*
 * AppWidgetProvider base whose static helper looks up, through AppWidgetManager, the ids of every
 * placed widget of a given provider class.
 */
package com.elvero.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

public class BaseWidgetProvider extends AppWidgetProvider {
	
	public static int[] getWidgetIds(Context context, Class widgetProviderClass) {
		
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		return appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetProviderClass));
	}
}
