/*
 * Wraps one platform Equalizer effect, bound to an audio session, in a process-wide singleton that
 * also persists the on/off flag and per-band levels through AppPreferences. The constructor
 * creates the effect and, only if it reports at least one band, loads the stored levels into it;
 * saveLevels writes them back. release frees the effect and clears the singleton so the next
 * getInstance builds a new one.
 */
package com.elvero.music.player.eq;

import android.content.Context;
import android.media.audiofx.Equalizer;

import com.elvero.music.i.AppPreferences;

/** Simpler API for {@link Equalizer} */
public class BandEqualizer {
    static Object LOCK = new Object();

    Context context;
    Equalizer equalizer;
    boolean initialized;
    int bandCount;

    private static BandEqualizer instance;

    private BandEqualizer(Context context, int audioSessionId) {
        this.context = context;
        initialized = false;

        this.initialized = this.initEqualizer(audioSessionId);

        // begin by setting levels stored earlier
        if (initialized)
            applyStoredLevels();
    }

    /**
     * After the first call the existing instance is returned as is, and the context and session id
     * arguments are ignored until release or resetInstance clears it.
     */
    public static BandEqualizer getInstance(Context context, int audioSessionId) {
        if (instance == null)
            synchronized (LOCK) {
                if (instance == null)
                    instance = new BandEqualizer(context, audioSessionId);
            }
		return instance;
    }

    public static boolean isEqualizerEnabled(Context context)
    {
        return AppPreferences.isEqOn(context);
    }

    /**
     * Drops the singleton without releasing its effect, unlike release.
     */
    public static void resetInstance(){
        instance = null;
    }

    public short getBandLevel(short band)
    {
        return equalizer.getBandLevel(band);
    }

    public void release()
    {
        if (equalizer != null) {
            equalizer.release();
        }
        instance = null;
    }

    /** Sets the level of a band
     * @param band
     * @param level level of this band in millibels
     * */
    public void setBandLevel(short band, short level)
    {
        equalizer.setBandLevel(band, level);
    }

    /**
     * Uses priority 0; any exception from the effect constructor yields false, and an effect
     * reporting zero bands also counts as a failure.
     */
    public boolean initEqualizer(int audioSessionId) {
        try {
            equalizer = new Equalizer(0, audioSessionId);
        } catch (Exception e) {
            return false;
        }
        bandCount = getBandCount();
        return bandCount > 0;
    }

    public int getLevelStep(int numberOfSteps){
        // Example: min -1500 and max 1500 give a range of 3000, so 30 steps give 100 millibels
        // each.
        int step = getLevelRange() / numberOfSteps;
        if (step == 0) step = 1;	// callers divide by the step, so it
                                    // must never be zero
        return step;
    }

    public short getMaxLevel(){
        // getBandLevelRange returns {min, max} in millibels.
        return equalizer.getBandLevelRange()[1];
    }

    public short getMinLevel(){
        return equalizer.getBandLevelRange()[0];
    }

    public int getLevelRange(){
        return getMaxLevel() - getMinLevel();
    }

    public int getBandCount(){
        return equalizer.getNumberOfBands();
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public void enable()
    {
        AppPreferences.setEqOn(context, true);
        equalizer.setEnabled(true);
    }

    public void disable()
    {
        AppPreferences.setEqOn(context, false);
        equalizer.setEnabled(false);
    }

    public void applyStoredLevels()
    {
        short bandCount = equalizer.getNumberOfBands();
        for (int i = 0; i < bandCount; i++)
            equalizer.setBandLevel((short) i, (short) AppPreferences.getEqBand(context, i));
    }

    public void saveLevels()
    {
        short bandCount = equalizer.getNumberOfBands();
        for (int i = 0; i < bandCount; i++)
            AppPreferences.setEqBand(context, i, equalizer.getBandLevel((short) i));
    }
}
