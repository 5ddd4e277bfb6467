/*
 * Supplies the make-list pager's two fixed pages, inflating each layout and handing it to its
 * panel controller to wire up.
 */
package com.elvero.music.makelist;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.elvero.music.R;

public class MakeListPagerAdapter extends PagerAdapter {

    MakeListActivity activity;
    MakeListController playlistPanel;
    SongListController songListPanel;

    private LayoutInflater inflater;

    public MakeListPagerAdapter(MakeListActivity activity, MakeListController playlistPanel, SongListController songListPanel) {
        this.activity = activity;
        this.playlistPanel = playlistPanel;
        this.songListPanel = songListPanel;
        this.inflater = LayoutInflater.from(this.activity.getApplicationContext());
    }

    @Override
    public float getPageWidth(int position)
    {
        // Page 0 takes 90% of the pager width, so a tenth of page 1 shows beside it.
        if (position == 0)
        {
            return(0.9f);
        }
        else
        {
            return(1.0f);
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(View collection, int position) {
        View view = null;

        // Only positions 0 and 1 build a view; getCount returning 2 keeps the pager from asking
        // for any other position.
        if (position == 0) {
            view = inflater.inflate(R.layout.viewpage_make_list_01, null);
            playlistPanel.initViews(view);
        } else if (position == 1) {
            view = inflater.inflate(R.layout.viewpage_make_list_02, null);
            songListPanel.init(view);
        }

        ((ViewPager) collection).addView(view, 0);

        // Each view is its own page key, matching the identity check in isViewFromObject.
        return view;
    }

    @Override
    public void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
