/*
 * Launches the app in a Robolectric run on two track files and checks that the main screen's title
 * view shows the second file's track, the one the library puts first.
 */
package com.elvero.music;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elvero.music.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {

	@Test
	public void launcherShowsTheFirstTrack() throws Exception {
		Phone phone = Phone.startWith("01_morning_light.mp3", "02_river_song.mp3");
		MainActivity main = phone.find(MainActivity.class);
		// The library is sorted by album: "Blue Hours" comes before "First Steps".
		assertEquals("River Song", ((TextView) main.findViewById(R.id.musicTitle_TextView)).getText().toString());
	}
}
