/*
 * The panel's resting positions, stored so that state callbacks fire only when the state changes.
 */
package com.elvero.music.main;

enum PanelState {
	EXPANDED, COLLAPSED, ANCHORED
}
