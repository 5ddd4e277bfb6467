/*
 * Maps a widget type id to its style: 210 gives Type1WidgetStyle and 211 gives Type2WidgetStyle.
 * Any other id returns null.
 */
package com.elvero.music.widget.lockscreen;

public class WidgetStyleFactory {
    public static WidgetStyle create(int type) {
        WidgetStyle rst = null;
        switch (type) {
            case 210 :
                rst = new Type1WidgetStyle();
                break;
            case 211 :
                rst = new Type2WidgetStyle();
                break;
        }
        return rst;
    }
}
