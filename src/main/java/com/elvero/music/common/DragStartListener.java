/*
 * Callback that SlowSeekBar fires once per gesture when a touch becomes a drag.
 */
package com.elvero.music.common;

public interface DragStartListener {
    public void onDragStarted();
}
