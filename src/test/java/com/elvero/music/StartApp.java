/*
 * Runs the start check as one JUnit method. start builds a Phone on the chosen folder, lets 2000
 * ms pass and looks up MainActivity. If that activity is missing or finishing, the report holds
 * only the latest toast. Otherwise describe reads the screen first, back closes the drawer, and
 * screenshot draws the window to a PNG. text and rowText turn a missing or non-text view into an
 * empty string, so the report never holds null.
 */
package com.elvero.music;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvero.music.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The README's start command: starts the app through its launcher on a folder of audio files
 * (-Dmusic.folder, the sample tracks by default), prints what the main screen shows and writes a
 * screenshot of it (-Dscreenshot, target/main-screen.png by default); the report is also written
 * to target/main-screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// An unset or empty property gives null instead of a File, which leaves the choice of
		// folder to Phone.start.
		String folder = System.getProperty("music.folder", "");
		Phone phone = Phone.start(folder.isEmpty() ? null : new File(folder));
		// This is the same 2000 ms the wallpaper tests wait for the splash to close, so
		// MainActivity is looked up only after start-up has run.
		phone.advance(2000);
		MainActivity main = phone.find(MainActivity.class);
		String report;
		// Null means the main activity never came up, and finishing means it is closing itself.
		// Either way the latest toast is the only trace left of why.
		if (main == null || main.isFinishing()) {
			report = "The app closed. Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\n";
		} else {
			String playlist = describe(main);
			phone.back(); // the drawer that a first start opens closes, and the player shows
			File shot = new File(System.getProperty("screenshot", "target/main-screen.png"));
			screenshot(main, shot);
			report = playlist + "Screenshot (drawer closed): " + shot.getAbsolutePath() + "\n";
		}
		System.out.print(report);
		// Files.write makes no folders, so target must already exist; only the screenshot path
		// gets its parent folders made.
		Files.write(new File("target/main-screen.txt").toPath(), report.getBytes("UTF-8"));
	}

	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		// instanceof is false for null, so a missing id and a view that is not a TextView both
		// give "".
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	/** What the main screen shows: the current track, the times, and the playlist's rows. */
	static String describe(Activity main) {
		StringBuilder b = new StringBuilder("=== Main screen ===\n");
		b.append("Title:  ").append(text(main, R.id.musicTitle_TextView)).append('\n');
		b.append("Artist - album: ").append(text(main, R.id.musicArtist_TextView)).append('\n');
		// The two times share one line, as "progress / total".
		b.append("Time:   ").append(text(main, R.id.playProgressTime_TextView)).append(" / ")
				.append(text(main, R.id.playTotalTime_TextView)).append('\n');
		ListView list = (ListView) main.findViewById(R.id.musicList_ListView);
		ListAdapter adapter = list == null ? null : list.getAdapter();
		// A missing list view or a missing adapter counts as an empty playlist: the report shows
		// "Playlist (0):" with no rows.
		int n = adapter == null ? 0 : adapter.getCount();
		b.append("Playlist (").append(n).append("):\n");
		for (int i = 0; i < n; i++) {
			// Passing null as the convertView makes the adapter build a fresh row for every
			// position. Rows are therefore read even where the ListView has laid out none on
			// screen.
			View row = adapter.getView(i, null, list);
			// Numbering starts at 1, giving rows such as "1. title | artist | album".
			b.append("  ").append(i + 1).append(". ")
					.append(rowText(row, R.id.forMusiclist_title_TextView)).append(" | ")
					.append(rowText(row, R.id.forMusiclist_artist_TextView)).append(" | ")
					.append(rowText(row, R.id.forMusiclist_album_TextView)).append('\n');
		}
		return b.toString();
	}

	static String rowText(View row, int id) {
		View v = row.findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	static void screenshot(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so the window must already have been laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels come from the class's NATIVE graphics mode.
		root.draw(new Canvas(bitmap));
		// Parent folders are made first, so a -Dscreenshot path inside a new folder still works.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, and Android ignores the quality argument for it.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
