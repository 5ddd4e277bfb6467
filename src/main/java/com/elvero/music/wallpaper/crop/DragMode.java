package com.elvero.music.wallpaper.crop;

/**
 * HighlightView's Drag Mode
 * None, Move, Grow
 *
 */
enum DragMode { None, Move, Grow }
