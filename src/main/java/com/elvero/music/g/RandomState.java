/*
 * The two shuffle states that RandomMode toggles between.
 */
package com.elvero.music.g;

public enum RandomState {
	NONE,
	RANDOM;
}
