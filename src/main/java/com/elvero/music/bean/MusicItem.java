/*
 * A plain record of one track's text fields and two flags, with getters, a setter for the checked
 * flag and a field-for-field copy. It crosses component borders through Parcel, so writeToParcel
 * and CREATOR must keep the same field order.
 */
package com.elvero.music.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of the media store library. Items are compared by identity; copy() gives a new
 * item with the same fields. Parcelable so the service can hand it on in an Intent extra.
 */
public class MusicItem implements Parcelable {
	private String id;
	private String path;
	private String title;
	private String albumId; //numeric string, parsed by the callers
	private String artist;
	private String album;
	private String date; //formatted date added
	private boolean checked;
	private boolean visible;

	public MusicItem(String id, String path, String title, String albumId, String artist,
			String album, String date, boolean checked, boolean visible) {
		this.id = id;
		this.path = path;
		this.title = title;
		this.albumId = albumId;
		this.artist = artist;
		this.album = album;
		this.date = date;
		this.checked = checked;
		this.visible = visible;
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getDate() {
		return date;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Builds a new instance from the current field values; the strings are shared, which is
	 * harmless because String is immutable.
	 */
	public MusicItem copy() {
		return new MusicItem(id, path, title, albumId, artist, album, date, checked, visible);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(path);
		dest.writeString(title);
		dest.writeString(albumId);
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeString(date);
		// Each flag is written as an int, 1 or 0, and any nonzero value reads back as true.
		dest.writeInt(checked ? 1 : 0);
		dest.writeInt(visible ? 1 : 0);
	}

	public static final Parcelable.Creator<MusicItem> CREATOR = new Parcelable.Creator<MusicItem>() {
		@Override
		public MusicItem createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so these reads run in the order
			// writeToParcel wrote them: seven strings, then checked, then visible.
			return new MusicItem(in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(), in.readString(),
					in.readInt() != 0, in.readInt() != 0);
		}

		@Override
		public MusicItem[] newArray(int size) {
			return new MusicItem[size];
		}
	};
}
