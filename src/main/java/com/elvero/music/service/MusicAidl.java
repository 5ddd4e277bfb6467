/*
 * Marker binder interface for the music service; it declares no methods of its own.
 */
package com.elvero.music.service;

import android.os.IInterface;

public interface MusicAidl extends IInterface {
}
