package com.elvero.music.widget.lockscreen.model;

public class LockscreenEntry {
    
    public String text;
    
    public int position;
    
    public int length;
    
    public boolean dirty;
    
    public LockscreenEntry(String text, int position, int length) {
        this.text = text;
        this.position = position;
        this.length = length;
        // Every new entry starts clean; nothing in this class sets dirty.
        this.dirty = false;
    }
}
