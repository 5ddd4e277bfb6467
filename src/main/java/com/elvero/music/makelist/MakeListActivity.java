/*
 * Screen for building a playlist. It hosts a two-page ViewPager with a level-based page run by
 * MakeListController and a song list page run by SongListController. The activity links the two
 * panels: addItem and removeItem select or deselect items on the first page, while setSongList,
 * removeItems and containsItem go to the song list. Tapping a song previews it through
 * MakeListMusicPlayer, and the header swaps from the title bar to a player bar with the song's art
 * and name. Setup runs in onCreate, and the player is released in onDestroy.
 */
package com.elvero.music.makelist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.common.BaseAdActivity;
import com.elvero.music.dialog.LoadingDialog;
import com.elvero.music.player.playlist.PlaylistManager;
import com.elvero.music.util.AlbumArtUtils;

import java.util.ArrayList;

public class MakeListActivity extends BaseAdActivity {

    public static final String TAG = MakeListActivity.class.getSimpleName();

    private RelativeLayout titleLayout;
    private RelativeLayout playerLayout;

    private TextView musicInfo;
    private ImageView cdImage;
    private ImageView cdFrame;
    private TextView refreshButton;

    private Animation fadeIn;

    private ViewPager viewPager;
    private MakeListPagerAdapter pagerAdapter;

    MakeListController playlistPanel;
    SongListController songListPanel;

    MakeListMusicPlayer previewPlayer;

    Handler handler = new Handler();

    boolean savingList = false;

    /**
     * One listener object serves the refresh, stop and done buttons.
     */
    View.OnClickListener clickListener = new MakeListButtonListener(this);

    /**
     * Order matters here. The player is built before the panels, and the panels before the pager
     * adapter that receives them. Views are looked up only after onCreate has set the layout.
     */
    private void initData() {
        Intent calledIntent = this.getIntent();

        boolean isPlaying = false;

        if (calledIntent != null) {
            // A missing intent or a missing extra leaves isPlaying false.
            isPlaying = calledIntent.getBooleanExtra("isPlaying", false);
        }

        previewPlayer = new MakeListMusicPlayer(this, new MediaPlayer(), isPlaying);

        this.initPanels();
        this.initViewPager();
        this.initViews();

        // A single 500 ms fade-in animation shared by showTitleView and showPlayerView.
        fadeIn = new AlphaAnimation(0,1);
        fadeIn.setDuration(500);
    }

    private void initPanels() {
        final Context context = this.getApplicationContext();
        // Both panels receive the same PlaylistManager reference.
        PlaylistManager playlistManager = PlaylistManager.getInstance(context, null);

        this.playlistPanel = new MakeListController(this, playlistManager);
        this.songListPanel = new SongListController(this, playlistManager);
    }

    private void initViewPager() {
        this.viewPager = (ViewPager) this.findViewById(R.id.makeList_ViewPager);
        this.pagerAdapter = new MakeListPagerAdapter(this, this.playlistPanel, this.songListPanel);
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    private void initViews() {
        this.titleLayout = (RelativeLayout) this.findViewById(R.id.forMakeList_titleLayout);
        this.playerLayout = (RelativeLayout) this.findViewById(R.id.forMakeList_playerLayout);
        // The player bar stays hidden until a song is played.
        this.playerLayout.setVisibility(View.GONE);

        this.cdImage = (ImageView)this.findViewById(R.id.forMakeList_cd_ImageView);
        this.musicInfo = (TextView) this.findViewById(R.id.forMakeList_musicInfo);
        this.musicInfo.setSelected(true);

        this.cdFrame = (ImageView)this.findViewById(R.id.forMakeList_cdFrame_ImageView);
        this.refreshButton = (TextView)this.findViewById(R.id.forMakeList_refreshListButton);
        this.refreshButton.setOnClickListener(this.clickListener);

        ((ImageView) this.findViewById(R.id.forMakeList_stopButton)).setOnClickListener(clickListener);
        ((TextView) this.findViewById(R.id.forMakeList_doneButton)).setOnClickListener(clickListener);
    }

    /**
     * Reverses showPlayerView: it restores the title bar and the refresh button, both with the
     * fade.
     */
    final void showTitleView() {
        this.playerLayout.setVisibility(View.GONE);
        this.titleLayout.setVisibility(View.VISIBLE);
        this.titleLayout.startAnimation(this.fadeIn);

        this.refreshButton.setVisibility(View.VISIBLE);
        this.refreshButton.startAnimation(this.fadeIn);
    }

    private void showPlayerView() {
        this.titleLayout.setVisibility(View.GONE);

        this.refreshButton.setVisibility(View.GONE);

        this.playerLayout.setVisibility(View.VISIBLE);
        this.playerLayout.startAnimation(this.fadeIn);
    }

    /**
     * A non-cancelable loading dialog covers the screen while MakeListRefreshTask runs on a new
     * thread; the task is given the dialog.
     */
    final void refreshList() {
        LoadingDialog dialog = new LoadingDialog(this, getString(R.string.forMakeList_notifyRefreshList));
        dialog.setCancelable(false);
        dialog.show();

        Thread refreshTask =
                new Thread(new MakeListRefreshTask(this, dialog));

        refreshTask.start();
    }

    @Override
    protected int getAdViewId() {
        // The id of the banner view in this screen's layout, handed to BaseAdActivity.
        return R.id.makeList_bottomAdmobBanner;
    }

    public void addItem(MusicItem addItem) {
        this.playlistPanel.selectItem(addItem);
    }

    public void showNowPlaying(String musicFilePath) {
        Context context = this.getApplicationContext();

        PlaylistManager playlistManager = PlaylistManager.getInstance(context, null);
        MusicItem currentItem = playlistManager.getItemByPath(musicFilePath);

        // Art is decoded as a 50 by 50 circular bitmap. With no bitmap, the image is cleared and
        // the frame switches to the no-art picture; otherwise the frame becomes the one drawn
        // around art.
        Bitmap cdImageBitmap = AlbumArtUtils.loadCircularAlbumArt(
                this.getApplicationContext(), Integer.parseInt(currentItem.getAlbumId()), 50, 50);

        if (cdImageBitmap == null) {
            this.cdImage.setImageBitmap(null);
            this.cdFrame.setImageResource(R.drawable.cd_list_noalbumart_128);
        } else {
            this.cdImage.setImageBitmap(cdImageBitmap);
            this.cdFrame.setImageResource(R.drawable.cd_list_noti);
        }

        // Shown as the title, a dash, then the artist.
        this.musicInfo.setText(currentItem.getTitle() + " - " + currentItem.getArtist());
    }

    public void setSongList(ArrayList songs) {
        this.songListPanel.appendItems(songs);
    }

    public void removeItem(MusicItem removeItem) {
        this.playlistPanel.deselectItem(removeItem);
    }

    /**
     * Playback starts first, then the header swaps to the player bar and fills in the new song's
     * details.
     */
    public void playSong(String musicFilePath) {
        this.previewPlayer.play(musicFilePath);
        this.showPlayerView();
        this.showNowPlaying(musicFilePath);
    }

    public void removeItems(ArrayList items) {
        this.songListPanel.dropItems(items);
    }

    public void saveList() {
        new MakeListSaveTask(this, this, "waiting")
            .execute(new Integer[] { Integer.valueOf(0) });
    }

    public boolean containsItem(MusicItem checkSong) {
        return this.songListPanel.containsItem(checkSong);
    }

    @Override
    public void onBackPressed() {
        // Back first climbs one level on the first page, and only leaves the screen once that page
        // is at its root.
        if (!this.playlistPanel.isAtRootLevel()) {
            this.playlistPanel.goUp();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must come before setContentView, and initData must come after it because
        // it looks up views in the layout.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_make_list);

        this.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and passes the current savingList flag.
        this.previewPlayer.release(this.savingList);
    }
}
