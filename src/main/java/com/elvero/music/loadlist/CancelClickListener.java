/*
 * Closes LoadListActivity when its cancel text is tapped, and plays the same enter and exit
 * animation that the activity's own back handling uses.
 */
package com.elvero.music.loadlist;

import android.view.View;

import com.elvero.music.R;

/**
 * 취소 버튼 클릭 처리
 */
class CancelClickListener implements View.OnClickListener {
    final LoadListActivity activity;


    CancelClickListener(LoadListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        // Only the cancel view id is handled; any other view given this listener does nothing.
        switch (view.getId()) {
            case R.id.forLoadList_cancel_TextView:
                activity.finish();
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
        }
    }
}
