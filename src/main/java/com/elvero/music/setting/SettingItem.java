/*
 * Plain data for one settings row: its title, description and icon, plus the id that selects what
 * a tap does.
 */
package com.elvero.music.setting;

public class SettingItem {
    public String title;
    public String content;
    public int iconRes;
    public int id = 0;

    public SettingItem(String title, String content, int iconRes, int id) {
        this.title = title;
        this.content = content;
        this.iconRes = iconRes;
        this.id = id;
    }
}
