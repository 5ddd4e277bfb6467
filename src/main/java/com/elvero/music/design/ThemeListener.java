/*
 * Callback run on each registered listener by ThemeManager.notifyListeners.
 */
package com.elvero.music.design;

public interface ThemeListener {
    public void onThemeChanged();
}
