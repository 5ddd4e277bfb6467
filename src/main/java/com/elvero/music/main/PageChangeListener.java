/*
 * Turns a finished user swipe on the album-art pager into playback of the swiped track. Scroll
 * state is tracked in controller.pageSettling. A page selected while settling is stored in
 * controller.currentPage, its info is shown, and controller.playRunnable is scheduled.
 */
package com.elvero.music.main;

import android.support.v4.view.ViewPager;

import com.elvero.music.bean.MusicItem;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainController controller;

    PageChangeListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onPageSelected(int position) { // 페이지 선택됐을 때
        if (controller.pageSettling) {
            // 선택된 페이지의 곡을 잠시 후 재생
            controller.pageSettling = false;
            controller.currentPage = position;  // 스와이프 이동한 현재 페이지 큐 보관
            MusicItem item = controller.pagerAdapter.getMusicItem(position);
            controller.showMusicInfo(item);
            controller.handler.removeCallbacks(controller.playRunnable);
            // Removing before posting restarts the wait on every swipe. For example, swipes to
            // page 3 and then page 4 within 600 ms play only page 4, because PlayRunnable reads
            // currentPage when it runs.
            controller.handler.postDelayed(controller.playRunnable, 600);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { // 페이지가 스크롤 될 때
        controller.pageSettling = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE: {
                // 정지
                controller.pageSettling = false;
                break;
            }

            case ViewPager.SCROLL_STATE_DRAGGING: {
                // 드래그 중
                controller.pageSettling = false;
                break;
            }
            case ViewPager.SCROLL_STATE_SETTLING: {
                // 손을 뗀 뒤 페이지가 자리 잡는 중
                controller.pageSettling = true;
            }
        }
    }
}
