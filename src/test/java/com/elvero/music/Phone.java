/*
 * Plays the device and system around the app for Robolectric tests. The constructor wipes the
 * app's listed static fields and the sdcard folder. scan and install then copy MP3 files into
 * storage, add their MediaStore rows and register their lengths with ShadowMediaPlayer, and launch
 * fires the launcher intent. Every user action afterwards ends in settle. settle runs due
 * main-looper tasks one at a time, calling systemStep after each. systemStep drains the shadows'
 * queues of started and stopped services and of activities started for result, then destroys
 * finishing activities. The static current field lets PhoneContextShadow reach the live phone, so
 * a Phone must exist before the app binds.
 */
package com.elvero.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The phone part: plays the system's role for the app inside Robolectric. It mounts the storage,
 * scans a folder of audio files into the MediaStore as the media scanner would, launches the
 * launcher activity, and then starts every activity and creates every service that the app asks
 * for, delivering activity results back. The app's own code does all the rest.
 */
public class Phone {
	/**
	 * A path relative to the working directory. start falls back to it on null, and startWith
	 * looks sample names up in it.
	 */
	public static final File SAMPLES = new File("src/test/resources/tracks");
	/** The app's static state lives as long as its process; each Phone is a fresh process. */
	static final String[] STATEFUL = {
		"com.elvero.music.player.playlist.PlaylistManager", "com.elvero.music.player.PlayerManager",
		"com.elvero.music.player.eq.BandEqualizer", "com.elvero.music.design.ThemeManager",
		"com.elvero.music.design.FontManager", "com.elvero.music.player.AudioPlayer",
		"com.elvero.music.f.MusicNotification" };
	/** The static fields' values as a new process has them, read before the app first runs. */
	static Map<Field, Object> newProcess;

	public final Application app = RuntimeEnvironment.getApplication();
	public final ShadowApplication shadowApp = shadowOf(app);
	/**
	 * Controllers in launch order, never removed, so a destroyed activity keeps its place. top,
	 * find and finish use list position as stack order.
	 */
	public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/**
	 * Filled, together with parents, only for launches that carry a parent and a non-negative
	 * request code. finish removes both entries and uses them to deliver the result.
	 */
	final Map<Activity, Integer> requestCodes = new LinkedHashMap<>();
	final Map<Activity, Activity> parents = new LinkedHashMap<>();
	/**
	 * One controller per component. A repeated start reuses it, and destroyService takes it out,
	 * so the next start creates a fresh instance.
	 */
	public final Map<ComponentName, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	/** Intents the app sent outside itself (chooser, mail, image pick). */
	public final List<Intent> outside = new ArrayList<>();
	/** What the gallery answers to an image pick; null means the user cancels it. */
	public File galleryImage;
	/**
	 * pause and finish act only when remove returns true, and finish resumes only when add returns
	 * true. This keeps any activity from being paused or resumed twice.
	 */
	final Set<Activity> resumed = new HashSet<>();
	/** Threads that ran before the app's code; pool threads the app starts stay across phones and are the app's. */
	static final Set<Thread> baseline = new HashSet<>(Thread.getAllStackTraces().keySet());
	/**
	 * Pre-incremented before each startCommand, so start ids begin at 1 and rise across all
	 * services of this phone.
	 */
	int startId;

	/** The phone the app runs on now. */
	static Phone current;

	/**
	 * current is set first so a bind made during launch already reaches this phone. The sdcard is
	 * deleted and recreated so files installed by an earlier phone in the same JVM never show up.
	 * Turning off the back-invoked callback leaves back() going through onBackPressed.
	 */
	public Phone() {
		current = this;
		killProcess();
		File sdcard = new File("target/phone/sdcard").getAbsoluteFile();
		deleteTree(sdcard);
		sdcard.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowApplication.setEnableOnBackInvokedCallback(false);
	}

	/** Starts the app on the given folder of audio files (the samples when null). */
	public static Phone start(File folder) throws Exception {
		// Scanning must precede launch, because the app reads the MediaStore as it starts.
		Phone phone = new Phone();
		phone.scan(folder == null ? SAMPLES : folder);
		phone.launch();
		return phone;
	}

	/** Starts the app on the named sample tracks only. */
	public static Phone startWith(String... sampleNames) throws Exception {
		Phone phone = new Phone();
		for (String name : sampleNames) {
			// Every file gets order 0, so each DATE_ADDED is just its file's modification time in
			// seconds.
			phone.install(new File(SAMPLES, name), 0);
		}
		phone.launch();
		return phone;
	}

	/**
	 * Depth-first, so children go before their folder. listFiles returns null for a plain file or
	 * a missing path, which ends the recursion there, and a failed delete is ignored.
	 */
	static void deleteTree(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				deleteTree(c);
			}
		}
		f.delete();
	}

	/** Gives the app's static state back its first values, as a process death does. */
	public static void killProcess() {
		// The first call records the non-final static fields of each listed class, right after
		// Class.forName has run their static initializers. Every later call, including that first
		// one, writes those values back. Restored references are the same objects that were
		// recorded, so an object changed in place keeps its changes.
		try {
			if (newProcess == null) {
				newProcess = new LinkedHashMap<>();
				for (String name : STATEFUL) {
					for (Field f : Class.forName(name).getDeclaredFields()) {
						if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
							f.setAccessible(true);
							newProcess.put(f, f.get(null));
						}
					}
				}
			}
			for (Map.Entry<Field, Object> e : newProcess.entrySet()) {
				e.getKey().set(null, e.getValue());
			}
		} catch (ReflectiveOperationException e) {
			// A missing class or a denied field access fails the test instead of being swallowed.
			throw new AssertionError(e);
		}
	}

	/** Acts as the media scanner for every audio file in the folder. */
	public List<String> scan(File folder) throws Exception {
		// Only names ending in .mp3, in any case, are taken. listFiles returns null when the
		// folder is missing or is not a directory.
		File[] files = folder.listFiles((d, n) -> n.toLowerCase().endsWith(".mp3"));
		if (files == null) {
			throw new IllegalArgumentException("No such folder: " + folder);
		}
		// Sorted by path, so each file's order index, and with it its DATE_ADDED offset, is the
		// same on every run.
		Arrays.sort(files);
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < files.length; i++) {
			paths.add(install(files[i], i));
		}
		return paths;
	}

	/** Copies one audio file into the device's storage and inserts its MediaStore row. */
	public String install(File file, int order) throws Exception {
		Mp3File mp3 = new Mp3File(file.getPath());
		// mp3agic's ID3v2 type extends ID3v1, so either tag fits this variable. The v2 tag wins
		// when both exist, and tag stays null when neither does.
		ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
		// Without a title, the last extension is cut from the file name: "03_night_drive.mp3"
		// gives "03_night_drive".
		String title = tag != null && tag.getTitle() != null ? tag.getTitle() : file.getName().replaceFirst("\\.[^.]*$", "");
		String artist = tag != null && tag.getArtist() != null ? tag.getArtist() : "<unknown>";
		String album = tag != null && tag.getAlbum() != null ? tag.getAlbum() : "<unknown>";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
		// Every character other than a letter, digit or space becomes "_". An album "A/B" is filed
		// under "Music/A_B/".
		values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/" + album.replaceAll("[^A-Za-z0-9 ]", "_") + "/");
		values.put(MediaStore.Audio.Media.TITLE, title);
		values.put(MediaStore.Audio.Media.ARTIST, artist);
		values.put(MediaStore.Audio.Media.ALBUM, album);
		// Math.abs(hashCode % 100000) lies in 0..99999, so after +1 the id falls in 1..100000.
		// Equal album names always share an id.
		values.put(MediaStore.Audio.Media.ALBUM_ID, Math.abs(album.hashCode() % 100000) + 1);
		// Each later file in the sort is one more day older. With lastModified 1,000,000,000 ms
		// and order 2: 1,000,000 − 172,800 = 827,200 seconds.
		values.put(MediaStore.Audio.Media.DATE_ADDED, file.lastModified() / 1000 - order * 86400L);
		values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
		Uri row = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		// The insert stamps DATE_ADDED with the current time, so the wanted value is written
		// afterwards.
		setDateAdded(row, values.getAsLong(MediaStore.Audio.Media.DATE_ADDED));
		String path;
		// The provider builds the absolute DATA path from RELATIVE_PATH and DISPLAY_NAME. The file
		// is copied to exactly that path so the path the app reads exists.
		try (Cursor c = app.getContentResolver().query(row, new String[] {MediaStore.Audio.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			path = c.getString(0);
		}
		File target = new File(path);
		target.getParentFile().mkdirs();
		Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Any ShadowMediaPlayer given this path then reports the track's length in milliseconds,
		// taken from the MP3 frames.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
				new ShadowMediaPlayer.MediaInfo((int) mp3.getLengthInMilliseconds(), 0));
		return path;
	}

	/** Launches the manifest's launcher activity, as the home screen does. */
	public Activity launch() {
		// A null parent and a request code of -1 mean no result is wanted. settle then carries the
		// app through whatever the launcher activity starts.
		startActivity(null, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		settle();
		return top();
	}

	/**
	 * An intent with no component, or one aimed at another package, is only recorded in outside.
	 * If the caller wants a result, it gets one at once: a pick or get-content intent answers
	 * RESULT_OK with the galleryImage file URI when that is set, and every other case answers
	 * RESULT_CANCELED with no data.
	 */
	@SuppressWarnings("unchecked")
	void startActivity(Activity parent, Intent intent, int requestCode) {
		ComponentName cn = intent.getComponent();
		if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
			outside.add(intent);
			if (parent != null && requestCode >= 0) {
				boolean pick = Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction());
				Intent data = pick && galleryImage != null ? new Intent().setData(Uri.fromFile(galleryImage)) : null;
				shadowOf(parent).callOnActivityResult(requestCode, data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
			}
			return;
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
			// Read before the new controller is added, otherwise top() could return the new
			// activity itself.
			Activity below = top();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			activities.add(c);
			c.create();
			if (parent != null && requestCode >= 0) {
				requestCodes.put(c.get(), requestCode);
				parents.put(c.get(), parent);
			}
			// An activity that finishes in onCreate is left created only, and the one below is not
			// paused. systemStep's finishing pass destroys it later.
			if (c.get().isFinishing()) {
				return;
			}
			// The activity below is paused and stopped before the new one resumes, the same order
			// the system uses.
			if (below != null && !below.isFinishing()) {
				pause(below);
			}
			c.start().postCreate(null).resume().visible().topActivityResumed(true);
			resumed.add(c.get());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	void pause(Activity a) {
		ActivityController<? extends Activity> c = controllerOf(a);
		if (c != null && resumed.remove(a)) {
			c.pause().stop();
		}
	}

	/**
	 * Matches by identity. Returns null for an activity this phone did not launch.
	 */
	ActivityController<? extends Activity> controllerOf(Activity a) {
		for (ActivityController<? extends Activity> c : activities) {
			if (c.get() == a) {
				return c;
			}
		}
		return null;
	}

	/** The activity the user sees. */
	public Activity top() {
		// Newest first, skipping finishing and destroyed activities. Returns null once every
		// activity is gone, which leaveAndKill and the tests rely on.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) {
				return a;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T find(Class<T> cls) {
		// Unlike top, a finishing activity still counts here until it is destroyed.
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity a = activities.get(i).get();
			if (cls.isInstance(a) && !a.isDestroyed()) {
				return (T) a;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> cls) {
		// Null when the service was never created or has been destroyed.
		ServiceController<? extends Service> c = services.get(new ComponentName(app, cls));
		return c == null ? null : (T) c.get();
	}

	/** One round of the system's work after the app ran a piece of code. */
	boolean systemStep() {
		// Returns true when any work was done, so settle keeps looping until a round does nothing.
		boolean did = false;
		Intent intent;
		while ((intent = shadowApp.getNextStartedService()) != null) {
			did = true;
			startService(intent);
		}
		while ((intent = shadowApp.getNextStoppedService()) != null) {
			did = true;
			destroyService(intent.getComponent());
		}
		for (Map.Entry<ComponentName, ServiceController<? extends Service>> e : new ArrayList<>(services.entrySet())) {
			// A self-stopped service is destroyed only when the app has no bound connections at
			// all. Any binding keeps every self-stopped service alive.
			if (shadowOf(e.getValue().get()).isStoppedBySelf() && shadowApp.getBoundServiceConnections().isEmpty()) {
				did = true;
				destroyService(e.getKey());
			}
		}
		// Iterates over a copy because startActivity appends to activities inside the loop.
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			// The shadow hands the started intents back newest first.
			List<ShadowActivity.IntentForResult> started = new ArrayList<>();
			ShadowActivity.IntentForResult next;
			while ((next = shadowOf(c.get()).getNextStartedActivityForResult()) != null) {
				// Inserting at the front reverses the shadow's order, so activities start in the
				// order they were requested.
				started.add(0, next);
			}
			for (ShadowActivity.IntentForResult s : started) {
				did = true;
				// The parent recorded is whatever top() returns at that moment. The requesting
				// activity is used only when nothing is visible.
				startActivity(top() != null ? top() : c.get(), s.intent, s.requestCode);
			}
		}
		// Runs after the starts, so an activity that finished while launching its successor is
		// destroyed in the same round.
		for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
			Activity a = c.get();
			if (a.isFinishing() && !a.isDestroyed()) {
				did = true;
				finish(c);
			}
		}
		return did;
	}

	/**
	 * The service is created only on its first start. Every start, including the first, calls
	 * startCommand with flags 0 and the next startId.
	 */
	void startService(Intent intent) {
		ComponentName cn = intent.getComponent();
		ServiceController<? extends Service> c = services.get(cn);
		try {
			if (c == null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
				c = Robolectric.buildService(cls, intent);
				services.put(cn, c);
				c.create();
			}
			c.withIntent(intent).startCommand(0, ++startId);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Binding creates the service: the starts asked for so far are served first. */
	void createForBind(Intent intent) {
		// Pending starts are served first, so a service both started and bound is created by its
		// start. Binding itself only creates a service; it never calls startCommand.
		Intent started;
		while ((started = shadowApp.getNextStartedService()) != null) {
			startService(started);
		}
		ComponentName cn = intent.getComponent();
		if (cn != null && !services.containsKey(cn)) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
				ServiceController<? extends Service> c = Robolectric.buildService(cls, intent);
				services.put(cn, c);
				c.create();
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	void destroyService(ComponentName cn) {
		ServiceController<? extends Service> c = services.remove(cn);
		if (c != null) {
			c.destroy();
		}
	}

	/**
	 * wasTop is computed before destruction. It holds when a is the visible top, when nothing is
	 * visible, or when a sits above top's controller. Example: with [A, B] and B finishing, top()
	 * is A, and index 1 > 0 makes it true.
	 */
	void finish(ActivityController<? extends Activity> c) {
		Activity a = c.get();
		boolean wasTop = a == top() || top() == null || activities.indexOf(c) > activities.indexOf(controllerOf(top()));
		if (resumed.remove(a)) {
			c.pause();
		}
		// The parent receives the result only after the child is destroyed. The request code is
		// never null here, because parents and requestCodes are filled together.
		c.stop().destroy();
		Activity parent = parents.remove(a);
		Integer request = requestCodes.remove(a);
		if (parent != null && !parent.isDestroyed()) {
			shadowOf(parent).callOnActivityResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		}
		Activity below = top();
		// Only the removal of the top activity resumes the one below, through restart then resume.
		// add returning false skips an activity that is already resumed.
		if (wasTop && below != null) {
			ActivityController<? extends Activity> bc = controllerOf(below);
			if (resumed.add(below)) {
				bc.restart().resume().topActivityResumed(true);
			}
		}
	}

	ShadowPausedLooper mainLooper() {
		// The cast holds only under Robolectric's paused looper mode.
		return (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
	}

	/** Runs the main looper's due tasks one by one, with the system's work after each. */
	public void settle() {
		// An animation that counts real time reposts itself until that time is over.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
			ShadowPausedLooper looper = mainLooper();
			Duration next = looper.getNextScheduledTaskTime();
			// A zero Duration means the queue is empty. Tasks run one at a time so that services
			// and activities queued by one task exist before the next task runs.
			boolean due = !next.isZero() && next.toMillis() <= SystemClock.uptimeMillis();
			if (due) {
				looper.runOneTask();
				systemStep();
				continue;
			}
			// Nothing was due, but system work may have posted new tasks, so the loop looks again.
			if (systemStep()) {
				continue;
			}
			// Returns once no task is due, systemStep did nothing, and no app thread was busy.
			if (!waitForAppThreads()) {
				return;
			}
		}
		// Reached only after 30 seconds of wall time without a quiet round.
		throw new AssertionError("The app never settled");
	}

	/** Waits for the app's background threads; true when one was running. */
	boolean waitForAppThreads() {
		boolean waited = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads present when the class loaded are skipped, as are daemon threads, dead
			// threads and names starting with "Time-limited". Only threads the app started
			// afterwards are waited for.
			if (baseline.contains(t) || t.isDaemon() || !t.isAlive() || t.getName().startsWith("Time-limited")) {
				continue;
			}
			Thread.State s = t.getState();
			// A waiting thread counts as busy only while the main looper has pending work.
			if (s == Thread.State.WAITING || s == Thread.State.TIMED_WAITING) {
				if (!mainLooper().isIdle()) { // the thread may wait for the main looper
					waited = true;
				}
				continue;
			}
			try {
				// Runnable or blocked threads are joined for at most 2 seconds each, and are then
				// counted as busy whether or not they ended.
				t.join(2000);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			waited = true;
		}
		// Also true when a main-looper task has become due, so settle runs it.
		return waited || !mainLooper().isIdle() && mainLooper().getNextScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis();
	}

	/** Lets the given time pass on the phone's clock, running what falls due. */
	public void advance(long ms) {
		// The end is fixed before anything runs. Example: at uptime 100, advance(2000) with tasks
		// at 600 and 3000 sets end to 2100. The clock jumps to 600 and settles, stops at the 3000
		// task, then moves the last 1500 ms.
		long end = SystemClock.uptimeMillis() + ms;
		settle();
		while (true) {
			Duration next = mainLooper().getNextScheduledTaskTime();
			if (next.isZero() || next.toMillis() > end) {
				break;
			}
			long step = next.toMillis() - SystemClock.uptimeMillis();
			// A step of zero or less means the task is already due, and settle runs it without
			// moving the clock.
			if (step > 0) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(step));
			}
			settle();
		}
		long rest = end - SystemClock.uptimeMillis();
		if (rest > 0) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(rest));
		}
		settle();
	}

	/** Taps a view as a user would, then lets the app react. */
	public void tap(View v) {
		// performClick returns false when no click listener is attached, so tapping a view nothing
		// handles fails the test.
		if (!v.performClick()) {
			throw new AssertionError("Nothing handles a tap on " + v);
		}
		settle();
	}

	public void tap(int id) {
		// Looks the id up in the visible activity, so the call fails when no activity is shown.
		tap(top().findViewById(id));
	}

	/** The system's back key on the screen the user sees. */
	public void back() {
		// Dispatched straight to the visible activity. settle then destroys it if it finished.
		top().onBackPressed();
		settle();
	}

	/** Leaves the app and ends its process, as the system does when the user has left it. */
	public void leaveAndKill() {
		// Each back() settles, so finishing activities are destroyed before the loop checks top()
		// again.
		while (top() != null) {
			back();
		}
		// Services are destroyed directly, whatever bindings remain. Storage, the MediaStore and
		// anything outside the listed static fields survive killProcess, so a later launch sees
		// them.
		for (ComponentName cn : new ArrayList<>(services.keySet())) {
			destroyService(cn);
		}
		settle();
		killProcess();
	}

	/** Robolectric's MediaStore stamps DATE_ADDED with the insert time and ignores updates of it: set it in its database. */
	void setDateAdded(Uri row, long seconds) throws Exception {
		// Robolectric's provider hides its SQLite database behind a private dbSupplier field, a
		// Guava Supplier. The row id for the update comes from the URI's last path segment.
		android.content.ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(row);
		Field f = client.getLocalContentProvider().getClass().getDeclaredField("dbSupplier");
		f.setAccessible(true);
		android.database.sqlite.SQLiteDatabase db = (android.database.sqlite.SQLiteDatabase) ((com.google.common.base.Supplier<?>) f.get(client.getLocalContentProvider())).get();
		db.execSQL("UPDATE files SET date_added = ? WHERE _id = ?", new Object[] {seconds, row.getLastPathSegment()});
		client.close();
	}

	/** The screen goes off (the keyguard locks) or on, as the system broadcasts it. */
	public void screen(boolean on) {
		if (!on) {
			// Locking comes before the broadcast so receivers see the locked keyguard. Turning the
			// screen on leaves it locked until unlock().
			keyguard(true);
		}
		app.sendBroadcast(new Intent(on ? Intent.ACTION_SCREEN_ON : Intent.ACTION_SCREEN_OFF));
		settle();
	}

	/** The user unlocks the keyguard. */
	public void unlock() {
		keyguard(false);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		settle();
	}

	void keyguard(boolean locked) {
		// Locked state and restricted input mode are always set together.
		org.robolectric.shadows.ShadowKeyguardManager k = shadowOf(app.getSystemService(android.app.KeyguardManager.class));
		k.setKeyguardLocked(locked);
		k.setInRestrictedInputMode(locked);
	}

	/** The phone's call state changes (TelephonyManager.CALL_STATE_*). */
	public void call(int state) {
		// Listeners registered with the telephony shadow get the new state. settle then runs what
		// they post.
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setCallState(state);
		settle();
	}

	/** The alarm service: sends each scheduled alarm whose time has come (settings helper). */
	public void fireDueAlarms() throws Exception {
		org.robolectric.shadows.ShadowAlarmManager alarms =
				shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			// RTC alarms are compared against the shadow wall clock, and every other type against
			// elapsedRealtime.
			boolean rtc = a.type == android.app.AlarmManager.RTC || a.type == android.app.AlarmManager.RTC_WAKEUP;
			if (a.triggerAtTime <= (rtc ? org.robolectric.shadows.ShadowSystem.currentTimeMillis() : SystemClock.elapsedRealtime())) {
				alarms.fireAlarm(a);
			}
		}
		settle();
	}
}
