/*
 * Runs on the controller's handler after a swipe settles. It plays the file at
 * controller.currentPage, which it reads at run time, and then refreshes the progress bar and time
 * labels.
 */
package com.elvero.music.main;

import android.widget.Toast;

import com.elvero.music.util.FileUtils;

class PlayRunnable implements Runnable {

    final MainController controller;

    PlayRunnable(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        String filePath = controller.pagerAdapter.getPath(controller.currentPage);
        // A missing file leaves the player on its current track and shows only a short toast.
        if (FileUtils.fileExists(filePath)) {
            // 재생 중이면 유지, 멈춤 중이면 유지
            boolean isPlaying = controller.player.isPlaying();
            controller.player.playFile(filePath, isPlaying);
        } else {
            // Progress and time still refresh below.
            Toast.makeText(controller.activity, "[Err] Not exist File", Toast.LENGTH_SHORT).show();
        }
        controller.updateProgressBar();
        controller.updateTimeText();
    }
}
