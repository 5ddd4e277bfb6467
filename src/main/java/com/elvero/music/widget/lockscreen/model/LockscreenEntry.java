package com.elvero.music.widget.lockscreen.model;

public class LockscreenEntry {
    
    public String text;
    
    public int imageId;
    
    public int typeId;
    
    public boolean selected;
    
    public LockscreenEntry(String text, int imageId, int typeId) {
        this.text = text;
        this.imageId = imageId;
        this.typeId = typeId;
        // Every new entry starts unselected; nothing in this class sets selected.
        this.selected = false;
    }
}
