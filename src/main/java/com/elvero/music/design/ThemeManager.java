/*
 * Keeps the app's theme index, cached in a static field and persisted through AppPreferences,
 * along with a list of ThemeListener objects notified on demand. setThemeIndex updates the cache
 * and the stored value, and the caller must then call notifyListeners for listeners to hear of the
 * change. The colour and drawable lookups depend only on an index from 0 to 5 and use the same
 * case order, so one index selects a matching set. An index outside that range gets the index-0
 * value from each of them.
 */
package com.elvero.music.design;

import android.content.Context;
import android.graphics.Color;

import com.elvero.music.R;
import com.elvero.music.i.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeManager {

    /**
     * -1 means not yet read: getThemeIndex reads preferences while it is -1, and the constructor
     * also loads it.
     */
    private static int themeIndex = -1;
    /**
     * Listeners without duplicates; both the constructor and reset empty it.
     */
    private static ArrayList listeners = new ArrayList();
    public static ThemeManager instance;
    static Object lock = new Object();

    private ThemeManager(Context context){
        if (listeners == null)
            listeners = new ArrayList();

        if (!listeners.isEmpty())
            listeners.clear();

        themeIndex = AppPreferences.getAppTheme(context);
    }

    /**
     * Clears listeners and drops the instance so the next getInstance rereads the stored theme;
     * themeIndex itself keeps its value.
     */
    public static synchronized void reset(){
        if (listeners != null)
            listeners.clear();

        instance = null;
    }

    /**
     * The first call builds the manager and reads the theme; later calls return the same object
     * and ignore the context.
     */
    public static ThemeManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null){
                synchronized (lock) {
                    instance = new ThemeManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Usable without getInstance, since it reads preferences itself when nothing is cached yet.
     */
    public static synchronized int getThemeIndex(Context context){
        if (themeIndex == -1)
            themeIndex = AppPreferences.getAppTheme(context);

        return themeIndex;
    }

    public static synchronized void addListener(ThemeListener listener){
        if (listeners == null)
            listeners = new ArrayList<ThemeListener>();

        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Does not notify listeners; call notifyListeners after this.
     */
    public static synchronized void setThemeIndex(Context context, int index){
        themeIndex = index;
        AppPreferences.setAppTheme(context,index);
    }

    /**
     * Calls onThemeChanged on each listener in the order it was added.
     */
    public static void notifyListeners(){
        if (listeners == null)
            listeners = new ArrayList();

        Iterator<ThemeListener> itr = listeners.iterator();

        while (itr.hasNext()){
            ThemeListener listener = itr.next();
            listener.onThemeChanged();
        }
    }

    /**
     * Returns a parsed colour int for index 0 to 5; any other index, such as -1 or 6, returns the
     * same value as index 0. Accent matches the track colour for indices 0 to 4 and differs only
     * at 5.
     */
    public static int getAccentColor(int index){
        int color = Color.parseColor("#f9941b");
        switch (index){
            case 0 :{
                color = Color.parseColor("#f9941b");
            }break;

            case 1 :{
                color = Color.parseColor("#33B5E5");
            }break;

            case 2 :{
                color = Color.parseColor("#99CC00");
            }break;

            case 3 :{
                color = Color.parseColor("#AA66CC");
            }break;

            case 4:{
                color = Color.parseColor("#f44e51");
            }break;

            case 5:{
                color = Color.parseColor("#d3dee9");
            }break;
        }
        return color;
    }

    /**
     * Same lookup and fallback as getAccentColor, with a different value only for index 5.
     */
    public static int getTrackColor(int index){
        int color = Color.parseColor("#f9941b");
        switch (index){
            case 0 :{
                color = Color.parseColor("#f9941b");
            }break;

            case 1 :{
                color = Color.parseColor("#33B5E5");
            }break;

            case 2 :{
                color = Color.parseColor("#99CC00");
            }break;

            case 3 :{
                color = Color.parseColor("#AA66CC");
            }break;

            case 4:{
                color = Color.parseColor("#f44e51");
            }break;

            case 5:{
                color = Color.parseColor("#9aa2ab");
            }break;
        }
        return color;
    }

    /**
     * Each string uses the #AARRGGBB form that Color.parseColor accepts, with alpha 0x33 (51 of
     * 255), so every shadow is mostly transparent. Other indices fall back to the index-0 value.
     */
    public static int getShadowColor(int index){
        int color = Color.parseColor("#33402504");
        switch (index){
            case 0 :{
                color = Color.parseColor("#33402504");
            }break;

            case 1 :{
                color = Color.parseColor("#33093c4e");
            }break;

            case 2 :{
                color = Color.parseColor("#332c4200");
            }break;

            case 3 :{
                color = Color.parseColor("#33300b43");
            }break;

            case 4 :{
                color = Color.parseColor("#335a1414");
            }break;

            case 5 :{
                color = Color.parseColor("#33696f75");
            }break;
        }
        return color;
    }

    /**
     * Returns a thumb drawable resource id, in the same index order as the colours; out-of-range
     * indices get the index-0 resource.
     */
    public static int getThumbDrawable(int index){
        int thumb = R.xml.customprogressbar_orange_thumb;
        switch (index){
            case 0 :{
                thumb = R.xml.customprogressbar_orange_thumb;
            }break;

            case 1 :{
                thumb = R.xml.customprogressbar_blue_thumb;
            }break;

            case 2 :{
                thumb = R.xml.customprogressbar_green_thumb;
            }break;

            case 3 :{
                thumb = R.xml.customprogressbar_puple_thumb;
            }break;

            case 4 :{
                thumb = R.xml.customprogressbar_red_thumb;
            }break;

            case 5 :{
                thumb = R.xml.customprogressbar_jeanswhite_thumb;
            }break;
        }
        return thumb;
    }

    /**
     * Returns the matching progress drawable resource id, with the same index order and index-0
     * fallback as getThumbDrawable.
     */
    public static int getProgressDrawable(int index){
        int roundProgress = R.xml.customprogressbar_orange_progress;

        switch (index){
            case 0 :{
                roundProgress = R.xml.customprogressbar_orange_progress;
            }break;

            case 1 :{
                roundProgress = R.xml.customprogressbar_blue_progress;
            }break;

            case 2 :{
                roundProgress = R.xml.customprogressbar_green_progress;
            }break;

            case 3 :{
                roundProgress = R.xml.customprogressbar_puple_progress;
            }break;

            case 4 :{
                roundProgress = R.xml.customprogressbar_red_progress;
            }break;

            case 5 :{
                roundProgress = R.xml.customprogressbar_jeanswhite_progress;
            }break;
        }
        return roundProgress;
    }


}
