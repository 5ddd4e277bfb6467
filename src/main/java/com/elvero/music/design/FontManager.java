/*
 * Holds one app-wide typeface, chosen by a stored font index, and the FontsTextView instances
 * currently attached, so a font change can be pushed to all of them. The first getInstance call
 * loads the typeface for the stored index. setFontIndex swaps the typeface and saves the index,
 * and refreshAll then applies it to every registered view. Because the typeface and view list are
 * static, reset empties the list and drops the instance, and the next getInstance reloads the font
 * from preferences.
 */
package com.elvero.music.design;

import android.content.Context;
import android.graphics.Typeface;

import com.elvero.music.i.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;

public class FontManager {

    private static Typeface typeface;
    /**
     * Registered views, kept without duplicates by register.
     */
    private static ArrayList views = new ArrayList();
    public static FontManager instance;
    static Object lock = new Object();

    private FontManager(Context context){

        if (views == null)
            views = new ArrayList();

        if (!views.isEmpty())
            views.clear();

        int index = AppPreferences.getAppFonts(context);

        loadTypeface(context, index);
    }

    public static synchronized void reset(){
        if (views != null)
            views.clear();

        instance = null;
    }

    public static FontManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null){
                synchronized (lock) {
                    instance = new FontManager(context);
                }
            }
        }
        return instance;
    }

    public static synchronized void register(FontsTextView item){
        if (views == null)
            views = new ArrayList();

        if (!views.contains(item))
            views.add(item);
    }

    public static synchronized void unregister(FontsTextView item){
        if (views == null)
            views = new ArrayList();

        if (views.contains(item))
            views.remove(item);
    }

    public static synchronized void refreshAll(){

        if (views == null)
            views = new ArrayList();

        Iterator<FontsTextView> itr = views.iterator();

        while (itr.hasNext()){
            FontsTextView item = itr.next();

            item.applyTypeface(typeface);
        }
    }

    private static synchronized void loadTypeface(Context context, int index){
        // Index 0 loads a bundled asset font and index 1 the system default; any other index
        // leaves the previous typeface unchanged.
        switch (index){
            case 0 :{
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/NanumRobo.ttf");
            }break;

            case 1 :{
                typeface = Typeface.DEFAULT;
            }
        }
    }

    private void saveFontSetting(Context context, int index){
        AppPreferences.setAppFonts(context, index);
    }

    /**
     * Views already on screen keep the old typeface until refreshAll is called.
     */
    public void setFontIndex(Context context, int index){
        loadTypeface(context, index);
        saveFontSetting(context, index);
    }

    public Typeface getTypeface(){
        return typeface;
    }
}
