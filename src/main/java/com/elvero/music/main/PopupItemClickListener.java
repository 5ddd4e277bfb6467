package com.elvero.music.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elvero.music.setting.SettingsActivity;
import com.elvero.music.wallpaper.WallpaperHelper;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final MainController controller;

    PopupItemClickListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Positions match the item ids 0 and 1 added in createPopupMenu. The popup is dismissed for
        // any position.
        switch (position) {
            case 0: // 배경화면 설정
                WallpaperHelper.chooseWallpaper(controller.activity);
                break;
            case 1: // 설정 화면으로 이동
                Intent intent = new Intent(controller.activity, SettingsActivity.class);
                // 704 is the request code the settings result comes back with.
                controller.activity.startActivityForResult(intent, 704);
        }
        controller.popupMenu.dismiss();
    }
}
