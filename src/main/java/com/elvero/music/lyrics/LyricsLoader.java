/*
 * Opens the file with mp3agic and returns the lyrics from its ID3v2 tag. Every failure is turned
 * into an empty string, so callers can show the result as it is.
 */
package com.elvero.music.lyrics;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

/**
 * Reads the unsynchronised lyrics stored in an audio file's ID3v2 tag.
 */
public class LyricsLoader {
	/**
	 * Never returns null: a file without a tag or lyrics, or one that can't be read, gives "".
	 */
	public static String load(String path) {
		try {
			Mp3File file = new Mp3File(path);
			if (file.hasId3v2Tag()) {
				ID3v2 tag = file.getId3v2Tag();
				// A null result means the tag holds no lyrics, and control falls through to the
				// empty string.
				String lyrics = tag.getLyrics();
				if (lyrics != null) {
					return lyrics;
				}
			}
		} catch (Exception e) {
			// Unreadable or untagged files simply have no lyrics.
		}
		return "";
	}
}
