package com.elvero.music.dragsortlistview;

public interface ItemMoveListener {

    /** 
     * Called when an item is moved to another position
     * 
     */
    public void onItemMoved(int startPosition, int endPosition);
}
