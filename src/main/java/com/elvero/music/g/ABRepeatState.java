/*
 * ABRepeat states, entered in this order by repeated advance calls.
 */
package com.elvero.music.g;

public enum ABRepeatState {
	NONE,
	SELECT_STARTPOSITION,
	REPEAT;
}
