/*
 * Runs the main player screen. It finds the screen's views, attaches the click, long-click, touch,
 * seek-bar and pager listeners, and copies PlayerManager state into the title, artist, album-art
 * pager, time labels, progress bar and mode buttons. Each listener and runnable held in its fields
 * takes this controller as its constructor argument. Those shown here read or write its
 * package-private fields (handler, pagerAdapter, pageSettling, currentPage, player and the
 * labels), so those fields are shared state. The constructor only looks up views, so setPlayer
 * must come next, because the pager setup, the listener wiring and the track refresh all
 * dereference player.
 */
package com.elvero.music.main;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.common.SlowSeekBar;
import com.elvero.music.design.ThemeListener;
import com.elvero.music.design.ThemeManager;
import com.elvero.music.main.albumart.AlbumArtPagerAdapter;
import com.elvero.music.g.RandomState;
import com.elvero.music.player.PlaybackObserver;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.h.ListPopup;
import com.elvero.music.h.PopupLocation;
import com.elvero.music.util.CurrentMusicLoader;
import com.elvero.music.wallpaper.WallpaperHelper;

import java.io.File;

public class MainController implements ThemeListener, PlaybackObserver {

    public static final String TAG = MainController.class.getSimpleName();
    /**
     * Source of every view lookup, string and resource, and the context given to the pager adapter
     * and the popup.
     */
    MainActivity activity;
    /**
     * Null until setPlayer runs. refreshPlayer and startProgressUpdates check for null, but the
     * other methods that use it do not.
     */
    PlayerManager player;

    /**
     * Bound to the looper of the thread that constructs the controller. Play and progress
     * runnables are posted through it, so they run on that thread.
     */
    Handler handler = new Handler();
    /**
     * PageChangeListener posts this 600 ms after a swipe settles.
     */
    Runnable playRunnable = new PlayRunnable(this);

    AlbumArtPagerAdapter pagerAdapter;
    /**
     * True only while the pager reports SCROLL_STATE_SETTLING. Any scroll callback, idle state or
     * drag clears it. PageChangeListener uses it to tell a finished user swipe from other page
     * selections.
     */
    boolean pageSettling = false;
    // 스와이프 이동한 현재 페이지 큐 보관
    int currentPage = 0;
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    /**
     * One click listener is shared by the toggle, repeat, random, section-repeat and settings
     * buttons.
     */
    View.OnClickListener clickListener = new ControlClickListener(this);
    boolean seeking = false;
    /**
     * The prev and next buttons share this long-click listener and the touch listener below.
     */
    View.OnLongClickListener longClickListener = new PrevNextLongClickListener(this);
    View.OnTouchListener touchListener = new PrevNextTouchListener(this);

    Runnable seekRefreshRunnable = new ControlRefreshRunnable(this);
    /**
     * togglePlayback and startProgressUpdates post this runnable, and stopProgressUpdates removes
     * it.
     */
    Runnable progressRunnable = new ProgressRunnable(this);

    SlowSeekBar progressBar;
    ImageView togglePlayButton;
    TextView sectionRepeatButton;
    TextView repeatButton;
    TextView randomButton;
    TextView progressTimeView;
    TextView totalTimeView;
    private ImageView wallpaperView;
    private TextView artistView;
    private TextView titleView;
    private RelativeLayout titleBar;
    private ImageView titleBarShadow;
    private ViewPager viewPager;
    
    /**
     * Built once in setPlayer. PopupItemClickListener dismisses it after any choice.
     */
    ListPopup popupMenu;

    public MainController(MainActivity activity) {
        this.activity = activity;
        findViews();
    }

    /**
     * A -1 from indexOfPath is ignored, which leaves the pager on its current page. Valid pages
     * are shown without animation.
     */
    private void setCurrentPage(int i) {
        if (i != -1) {
            viewPager.setCurrentItem(i, false);
        }
    }

    private void createPopupMenu(View anchor) {
        // Sizes are in pixels, scaled by the dp dimension. For example, with dp 2.0 and an item
        // height of 96, the popup is 96 * 2 + 22 = 214 high and 360 wide, offset 32 right and 100
        // down from the anchor's top-right.
        float dp = activity.getResources().getDimension(R.dimen.dp);
        int viewHeight = (int) activity.getResources().getDimension(R.dimen.forPopupWindow_item_height);
        int numOfItem = 2;
        float padding = 11 * dp;
        int height = (int) ((viewHeight * numOfItem) + padding);
        int width = (int) (180 * dp);
        int xOff = (int) (16 * dp);
        int yOff = (int) (50 * dp);

        PopupLocation location = new PopupLocation(anchor, Gravity.RIGHT | Gravity.TOP, xOff, yOff);
        popupMenu = new ListPopup(activity.getApplicationContext(), width, height, location);

        popupMenu.addItem(0, activity.getString(R.string.setWallpaper), R.drawable.ic_wallpaperset);
        popupMenu.addItem(1, activity.getString(R.string.settings), R.drawable.ic_settings_back);

        popupMenu.setOnItemClickListener(new PopupItemClickListener(this));
    }

    void setToggleIcon(ImageView view, boolean isPlaying) {
        // 재생 중일 때는 토글 버튼을 멈춤(Pause). 아니면 재생(Play)
        if (isPlaying) {
            view.setImageResource(R.xml.button_pause);
        } else {
            view.setImageResource(R.xml.button_play);
        }
    }

    /**
     * Formats as "MM : SS", zero-padding each part below 10. For example, 125000 ms gives minutes
     * 2 and seconds 5, so "02 : 05"; 754000 ms gives "12 : 34".
     */
    void setTimeText(TextView view, int msec) {
        int minutes = msec / 1000 / 60;
        // This takes the remainder within the current minute, so seconds stay between 0 and 59.
        // Minutes are not capped, so 6000000 ms shows as "100 : 00".
        int seconds = msec % 60000 / 1000;
        if (seconds >= 10) {
            if (minutes >= 10) {
                view.setText(new StringBuilder().append(minutes).append(" : ").append(seconds).toString());
            } else {
                view.setText("0" + minutes + " : " + seconds);
            }
        } else if (minutes >= 10) {
            view.setText(new StringBuilder().append(minutes).append(" : ").append("0").append(seconds).toString());
        } else {
            view.setText("0" + minutes + " : " + "0" + seconds);
        }
    }

    void showMusicInfo(MusicItem item) {
        titleView.setText(item.getTitle());
        artistView.setText(new StringBuilder().append(item.getArtist()).append(" - ").append(item.getAlbum()).toString());
    }

    /**
     * Ends a hold on prev (rewind) or next (fast-forward). Any other view id is ignored.
     */
    final void stopSeeking(int viewId) {
        if (viewId == R.id.prev_Button) {
            player.stopRewindRequest();
            return;
        }
        if (viewId == R.id.next_Button) {
            player.stopFastForwardRequest();
        }
    }

    private void initPagerAdapter() {
        // In NONE mode the pager shows the playlist order, and in RANDOM mode it shows the
        // shuffled queue. Any other mode leaves pagerAdapter as it was.
        if (player.getPlayMode() == RandomState.NONE) {
            pagerAdapter = new AlbumArtPagerAdapter(activity.getApplicationContext(), player.getPlaylist());
            return;
        }
        if (player.getPlayMode() == RandomState.RANDOM) {
            pagerAdapter = new AlbumArtPagerAdapter(activity.getApplicationContext(), player.getQueue());
        }
    }

    /**
     * Finds the pager page by the current track's path, then refreshes the text, time labels and
     * progress bar. With no current item, nothing on screen changes.
     */
    private void updateTrackInfo() {
        MusicItem item = player.getCurrentItem();
        if (item != null) {
            int page = pagerAdapter.indexOfPath(item.getPath());
            setCurrentPage(page);
            showMusicInfo(item);
            updateTimeText();
            updateProgressBar();
            progressBar.setMax(player.getDuration());
            progressBar.setProgress(player.getPosition());
        }
    }

    private void refreshTrackInfo() {
        updateTrackInfo();
    }

    final void togglePlayback() {
        player.togglePlayPause(true);
        // Removing first keeps two progress loops from ever being pending. The loop restarts one
        // second later, and only if the player is now playing.
        handler.removeCallbacks(progressRunnable);
        if (player.isPlaying()) {
            handler.postDelayed(progressRunnable, 1000);
        }
        setToggleIcon((ImageView) activity.findViewById(R.id.togglePlay_Button), player.isPlaying());
    }

    public void findViews() {
        titleBar = (RelativeLayout) activity.findViewById(R.id.mainTitleBar);
        titleBarShadow = (ImageView) activity.findViewById(R.id.mainTitleBarShadow);
        repeatButton = (TextView) activity.findViewById(R.id.repeat_Button);
        randomButton = (TextView) activity.findViewById(R.id.random_Button);
        progressTimeView = (TextView) activity.findViewById(R.id.playProgressTime_TextView);
        totalTimeView = (TextView) activity.findViewById(R.id.playTotalTime_TextView);
        wallpaperView = (ImageView) activity.findViewById(R.id.wallpaper_ImageView);
        progressBar = (SlowSeekBar) activity.findViewById(R.id.playProgress_SeekBar);
        titleView = (TextView) activity.findViewById(R.id.musicTitle_TextView);
        // A TextView runs a marquee only while selected, so this lets a long title scroll if the
        // layout enables marquee.
        titleView.setSelected(true);
        artistView = (TextView) activity.findViewById(R.id.musicArtist_TextView);
        viewPager = (ViewPager) activity.findViewById(R.id.musicAlbumArt_ViewPager);
        sectionRepeatButton = (TextView) activity.findViewById(R.id.sectionRepeat_Button);
        togglePlayButton = (ImageView) activity.findViewById(R.id.togglePlay_Button);
    }

    /**
     * Order matters here. The pager adapter, the listener wiring and refreshPlayer all need the
     * player just assigned, and refreshPlayer also needs the pagerAdapter built by setupViewPager.
     */
    public void setPlayer(PlayerManager player) {
        this.player = player;
        this.player.addObserver(this);
        createPopupMenu(activity.findViewById(R.id.mainPlayerLayout));
        setupViewPager();
        bindListeners();
        refreshPlayer();

        // 배경 및 테마 적용
        WallpaperHelper.loadWallpaper(wallpaperView);
        applyTheme();

        startProgressUpdates();

        // The callback is attached only if the seek bar was found.
        if (progressBar != null) {
            progressBar.setSlowSeekBarListener(new SlowSeekCallback(this));
        }
    }

    @Override
    public void onThemeChanged() {
        // 테마 즉시 적용
        applyTheme();
    }


    /**
     * Reapplies the theme colors and wallpaper. It takes the track from CurrentMusicLoader rather
     * than from player. When there is no item or its file no longer exists, it shows the app name
     * and a prompt string instead.
     */
    public void refreshNowPlaying() {
        int themeIndex = ThemeManager.getThemeIndex(activity.getApplicationContext());
        int trackColor = ThemeManager.getTrackColor(themeIndex);
        int accentColor = ThemeManager.getAccentColor(themeIndex);
        int shadowColor = ThemeManager.getShadowColor(themeIndex);
        int thumbDrawable = ThemeManager.getThumbDrawable(themeIndex);
        int progressDrawable = ThemeManager.getProgressDrawable(themeIndex);

        titleBar.setBackgroundColor(accentColor);
        titleBarShadow.setBackgroundColor(shadowColor);
        titleView.setTextColor(trackColor);
        progressBar.setThumb(activity.getResources().getDrawable(thumbDrawable));
        progressBar.setProgressDrawable(activity.getResources().getDrawable(progressDrawable));

        WallpaperHelper.loadWallpaper(wallpaperView);

        MusicItem item = CurrentMusicLoader.getCurrentMusicItem(activity);
        if (item != null && new File(item.getPath()).exists()) {
            titleView.setText(item.getTitle());
            StringBuilder builder = new StringBuilder(item.getArtist()).append(" - ").append(item.getAlbum());
            artistView.setText(builder.toString());
        } else {
            titleView.setText(activity.getString(R.string.app_name));
            artistView.setText(activity.getString(R.string.pleaseMakeMusicList));
        }
    }

    /**
     * Must run after player is set, because the adapter is built from the player's playlist or
     * queue.
     */
    public void setupViewPager() {
        initPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        MusicItem item = player.getCurrentItem();
        if (item != null) {
            int page = pagerAdapter.indexOfPath(item.getPath());
            viewPager.setCurrentItem(page);
        }
        // The listener is attached after the initial setCurrentItem, so that initial positioning
        // never reaches PageChangeListener.
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    public void bindListeners() {
        activity.findViewById(R.id.togglePlay_Button).setOnClickListener(clickListener);

        ImageView nextButton = (ImageView) activity.findViewById(R.id.next_Button);
        ImageView prevButton = (ImageView) activity.findViewById(R.id.prev_Button);
        nextButton.setOnLongClickListener(longClickListener);
        nextButton.setOnTouchListener(touchListener);
        prevButton.setOnLongClickListener(longClickListener);
        prevButton.setOnTouchListener(touchListener);
        repeatButton.setOnClickListener(clickListener);
        randomButton.setOnClickListener(clickListener);
        sectionRepeatButton.setOnClickListener(clickListener);
        activity.findViewById(R.id.settings_Button).setOnClickListener(clickListener);
        progressBar.setOnSeekBarChangeListener(seekBarListener);

        // ProgressListener serves as the A-B repeat listener and receives both position updates
        // and A-B state changes.
        player.setABRepeatListener(new ProgressListener(this));
        player.setRepeatModeListener(new RepeatListener(this));
        player.setRandomModeListener(new ShuffleListener(this));
    }

    /**
     * Safe to call before setPlayer; with no player it does nothing.
     */
    public void refreshPlayer() {
        if (player != null) {
            updateTrackInfo();
            setToggleIcon(togglePlayButton, player.isPlaying());
        }
    }

    /**
     * With no current item, both labels keep their previous text.
     */
    public void updateTimeText() {
        if (player.getCurrentItem() != null) {
            setTimeText(progressTimeView, player.getPosition());
            setTimeText(totalTimeView, player.getDuration());
        }
    }

    public void updateProgressBar() {
        progressBar.setMax(player.getDuration());
        progressBar.setProgress(player.getPosition());
    }

    /**
     * Posts immediately rather than after a delay, and only when the player is already playing.
     */
    public void startProgressUpdates() {
        if (player != null && player.isPlaying()) {
            handler.post(progressRunnable);
        }
    }

    public void stopProgressUpdates() {
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Each view is null-checked, and the title bar and shadow are looked up again by id into
     * locals.
     */
    public void applyTheme() {
        int themeIndex = ThemeManager.getThemeIndex(activity.getApplicationContext());
        int accentColor = ThemeManager.getAccentColor(themeIndex);
        int trackColor = ThemeManager.getTrackColor(themeIndex);
        int shadowColor = ThemeManager.getShadowColor(themeIndex);
        int thumbDrawable = ThemeManager.getThumbDrawable(themeIndex);
        int progressDrawable = ThemeManager.getProgressDrawable(themeIndex);

        if (titleView != null) {
            titleView.setTextColor(trackColor);
        }

        RelativeLayout titleBar = (RelativeLayout) activity.findViewById(R.id.mainTitleBar);
        if (titleBar != null) {
            titleBar.setBackgroundColor(accentColor);
        }

        ImageView shadow = (ImageView) activity.findViewById(R.id.mainTitleBarShadow);
        if (shadow != null) {
            shadow.setBackgroundColor(shadowColor);
        }

        if (progressBar != null) {
            progressBar.setThumb(activity.getResources().getDrawable(thumbDrawable));
            progressBar.setProgressDrawable(activity.getResources().getDrawable(progressDrawable));
        }
    }

    @Override
    public void onStart() {
        // Refreshes the whole track display by way of updateTrackInfo.
        refreshTrackInfo();
    }

    @Override
    public void onResume() {
        if (togglePlayButton != null) {
            // Shows the pause icon, the same one setToggleIcon uses while playing.
            togglePlayButton.setImageResource(R.xml.button_pause);
        }
    }

    @Override
    public void onPause() {
        if (togglePlayButton != null) {
            // Shows the play icon, the same one setToggleIcon uses while not playing.
            togglePlayButton.setImageResource(R.xml.button_play);
        }
    }

    /**
     * Left empty, so the screen keeps whatever it last showed.
     */
    @Override
    public void onStop() {
    }
}
