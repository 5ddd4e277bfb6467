/*
 * Hosts the player screen. onCreate checks storage and music, builds MainController, the sliding
 * panel and the broadcast receiver, and then posts LaunchRunnable. When MainServiceConnection
 * reports the service, the shared PlayerManager is stored in player and handed to the controls,
 * and the drawer is inflated with a MusicListController. onActivityResult reacts to other screens
 * by reloading the wallpaper or the play list. onDestroy unregisters the receiver, stops the
 * service when nothing is playing and unbinds.
 */
package com.elvero.music.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;

import com.elvero.music.R;
import com.elvero.music.bean.MusicItem;
import com.elvero.music.database.dao.PlayListDao;
import com.elvero.music.dialog.LoadingDialog;
import com.elvero.music.design.FontManager;
import com.elvero.music.design.ThemeManager;
import com.elvero.music.i.AppPreferences;
import com.elvero.music.player.PlayerManager;
import com.elvero.music.player.playlist.PlaylistManager;
import com.elvero.music.service.MusicService;
import com.elvero.music.util.FileUtils;
import com.elvero.music.util.ScreenMetrics;
import com.elvero.music.wallpaper.WallpaperHelper;

import java.util.ArrayList;

public class MainActivity extends Activity {
	public static final String TAG = MainActivity.class.getName();
	
	/**
	 * Assigned in onPlayerConnected; loadPlaylist dereferences it, so results that reload the list
	 * expect the service to be connected already.
	 */
	private MusicListController drawerController;
	/**
	 * Stays null when onCreate finished early for lack of storage or music, which is why onPause
	 * and onResume check it.
	 */
	MainController playerControls;
	LoadingDialog progressDialog;

	/**
	 * Created during construction on the UI thread, so runnables posted to it run on the UI
	 * thread.
	 */
	Handler handler = new Handler();
	ImageView handleImage;

	SlidingUpPanelLayout slidingLayout;
	/**
	 * Set by MainServiceConnection; onDestroy checks it for null before asking about playback.
	 */
	PlayerManager player;

	ServiceConnection serviceConnection = new MainServiceConnection(this);
    BroadcastReceiver receiver = new MainBroadcastReceiver(this);



    /**
     * Posts an OpenDrawerRunnable after delay milliseconds on the UI handler.
     */
    private void scheduleDrawerOpen(int delay) {
    	handler.postDelayed(new OpenDrawerRunnable(this), delay);
    }


    /**
     * Crops the picked image to the wallpaper view's measured size; the width and height are 0 if
     * the view has not been measured yet. Does nothing when the result carries no data URI.
     */
    private void applyWallpaperFromIntent(Intent data) {
    	ImageView wallpaper = (ImageView) findViewById(R.id.wallpaper_ImageView);
        int width = wallpaper.getMeasuredWidth();
        int height = wallpaper.getMeasuredHeight();
        
    	if (data.getData() != null) {
    			WallpaperHelper.cropWallpaper(this, data.getData(), width, height);
    	}
    }
    
	void attachPlayer(PlayerManager playerCore) {
		playerControls.setPlayer(playerCore);
	}

    
	/**
	 * Inflates the drawer ViewStub, which can be inflated only once, so this must run once per
	 * activity. An empty list, or a first install, opens the drawer after 1000 ms. The
	 * first-install toast follows at 1500 ms, and the flag is cleared so that happens only once.
	 */
	final void onPlayerConnected(PlayerManager playerCore) {
		drawerController = new MusicListController(this, playerCore);
    	drawerController.init(inflateDrawer());
    	
		slidingLayout.setDragView(findViewById(R.id.handle));
		handleImage = (ImageView) findViewById(R.id.handleImageView);
		
		if (drawerController.isEmpty()) {
			scheduleDrawerOpen(1000);
		}
		
		if (AppPreferences.isFirstInstall(getApplicationContext())) {
			scheduleDrawerOpen(1000);
			handler.postDelayed(new TryDrawerToastRunnable(this), 1500L);
			
	    	AppPreferences.setFirstInstall(getApplicationContext(), false);
		}
	}
	
	
	/**
	 * Runs LoadMusicRunnable on a new thread rather than on the UI handler, so its work stays off
	 * the UI thread.
	 */
	final void startBackgroundWork() {
		new Thread(new LoadMusicRunnable(this)).start();
	}


	private void initSlidingPanel() {
		slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		// The collapsed panel height is 30 dp converted to pixels; HandleImageListener follows the
		// panel as it slides.
		slidingLayout.setPanelHeight(ScreenMetrics.dpToPx(30.0));
		slidingLayout.setPanelSlideListener(new HandleImageListener(this));
	}
	
	
	/**
	 * After inflate the stub replaces itself in the layout, so a later lookup of the stub id
	 * returns null.
	 */
	private View inflateDrawer() {
		ViewStub drawerStub = (ViewStub) findViewById(R.id.mainDrawerStub);
		return drawerStub.inflate();
	}
	
	
	private void applyWallpaper() {
		WallpaperHelper.loadWallpaper((ImageView) findViewById(R.id.wallpaper_ImageView));
	}
	

	/**
	 * Reads the stored paths, turns them into song items, gives them to the player, then has the
	 * drawer reload and redraw and the controls refresh and rebuild their view pager.
	 */
	private void loadPlaylist() {
		PlayListDao playlist = new PlayListDao(getApplicationContext());

		ArrayList<String> paths = playlist.getAllPaths();

		PlaylistManager songs = PlaylistManager.getInstance(getApplicationContext(), null);
		ArrayList<MusicItem> items = songs.getItemsForPaths(paths);
		
		player.setPlaylist(items);
		drawerController.reloadItems();
		drawerController.refresh();
		playerControls.refreshPlayer();
		playerControls.setupViewPager();
	}



	// 브로드캐스트를 등록
    private void registerMainReceiver() {
       // Only the app's main broadcast action is delivered to receiver.
       IntentFilter intentFilter = new IntentFilter();
       intentFilter.addAction("com.elvero.music.mainbroadcast");
       registerReceiver( receiver, intentFilter );
    }
    // 브로드 캐스트 서비스 등록 해제
    private void unregisterMainReceiver() {
	   // unregisterReceiver throws IllegalArgumentException when the receiver was never
	   // registered, as when onCreate finished early; that case is ignored.
	   try {
          unregisterReceiver(receiver);
	   } catch (IllegalArgumentException ignored) {
	   }
    }
	
	
	public void startMusicService() {
    	// setClass makes the intent name MusicService explicitly, and the action string is just
    	// the class name.
    	startService(new Intent(MusicService.class.getName()).setClass(this, MusicService.class));
    }
    
    
    public void stopMusicService() {
    	stopService(new Intent(MusicService.class.getName()).setClass(this, MusicService.class));
    }
	
    
    /**
     * A null result intent is swapped for an empty one so that the branches can read it without
     * null checks. Only RESULT_OK results act: 700 crops the returned image, 701 reloads the saved
     * wallpaper, and 702 and 703 both reload the play list and announce the change by broadcast.
     * Other codes do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = data;
        
        if (intent == null) {
        	intent = new Intent();
        }
    	
        if (resultCode == Activity.RESULT_OK) {
        	switch (requestCode) {
	        	case 700:
	        		applyWallpaperFromIntent(intent);
	        		break;
	        		
	        	case 701:
	        		applyWallpaper();
	        		break;
	        		
	        	case 702:
	        	case 703:
	        		loadPlaylist();
	        		sendBroadcast(new Intent("com.elvero.music.ACTION_CHANGE_MUSIC_LIST"));
	        		break;
	        		
	        	default:
	        		break;
        }
            
        }
    }
    
	
    @Override
    public void onBackPressed() {
    	// Back first collapses an expanded panel and leaves the activity only when the panel is
    	// already collapsed.
    	if (slidingLayout.isExpanded()) {
    		slidingLayout.collapse();
    		
    	} else {
    		super.onBackPressed();
    	}
    }
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			// A widget or notification launch that is not the task root finishes and returns
			// before setContentView, so nothing else is set up for that copy.
			boolean wasStartedFromWidget = getIntent().getBooleanExtra("fromWidget", false);
			boolean wasStartedFromNotification = getIntent().getBooleanExtra("fromNotification", false);

			if (wasStartedFromWidget || wasStartedFromNotification) {
				if (!isTaskRoot()) { // 위젯이나 노티피케이션 탭을 통해 재생 중인 음악 창을 열어야 하는데 이미 열려있을 때
					finish();
					return;
				}
			}
		}

		 // Title removal has to precede setContentView.
		 getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_main);
		 
		// Without a ready SD card and music files the activity finishes without creating the
		// controls, the receiver or the dialog; the later lifecycle methods guard for that.
		if (FileUtils.isSdCardReady(this) && FileUtils.hasMusicFiles(this)) {
			FileUtils.createAppDirectories();
			
			// Called only to create these singletons early; the returned instances are not kept.
			ThemeManager.getInstance(getApplicationContext());
			FontManager.getInstance(getApplicationContext()); // 폰트 관리자 인스턴스 생성

			playerControls = new MainController(this);
			playerControls.refreshNowPlaying();

			initSlidingPanel();
			registerMainReceiver();

			// The user cannot cancel the loading dialog. LaunchRunnable runs 10 ms later, after
			// onCreate has returned.
			progressDialog = new LoadingDialog(this, "");
			progressDialog.setCancelable(false);
			handler.postDelayed(new LaunchRunnable(this), 10L);
		} else {
			finish();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterMainReceiver();

		// The service is stopped only when nothing is playing, so playback can continue after the
		// screen closes.
		if (player != null && player.isPlaying() == false) {
			stopMusicService();
		}
		
		// unbindService throws IllegalArgumentException if no binding exists; in that case the
		// method returns before resetting ThemeManager and FontManager.
		try {
			unbindService(serviceConnection);
		} catch (IllegalArgumentException ignored) {
			return;
		}
		
		ThemeManager.reset();
		FontManager.reset();
	}

	
	@Override
    protected void onPause() {
        super.onPause();
        
        if (playerControls != null) {
        	// Progress updates stop while the screen is hidden; onResume refreshes the player
        	// state and then restarts them.
        	playerControls.stopProgressUpdates();	
        }
    }


	@Override
	protected void onResume() {
	    super.onResume();

	    if (playerControls != null) {
        	playerControls.refreshPlayer();
	    	playerControls.startProgressUpdates();	
	    }
	}
	
}
