package com.elvero.music.makelist;

/**
 * One row of the make-list view, either a folder or grouping (folder is true) or a song. In the
 * builders and the controller, trackCount carries the mode 250 to 253, or 254 for the ".." row.
 */
public class ListEntry {
    private String title;
    private String subtitle = "";
    private String path;
    private int trackCount;
    private boolean folder;
    private boolean selected;
    /**
     * Stays -1 unless the seven-argument constructor sets it.
     */
    private int groupId = -1;
    private int level;       // 0이면 root level



    public ListEntry( final String title, final String path, final int trackCount, final boolean folder ) {
        setTitle( title );
        setPath( path );
        level = 0;
        setTrackCount( trackCount );
        setSelected( false );
        setFolder( folder );
    }



    public ListEntry( final String title, final String path, final int trackCount, final int level, final boolean folder ) {
        setTitle( title );
        setPath( path );
        this.level = level;
        setTrackCount( trackCount );
        setSelected( false );
        setFolder( folder );
    }



    /**
     * Song rows are built here. showFolder passes the artist as path and the song file path as
     * albumArt, which ends up in subtitle.
     */
    public ListEntry( final String title, final String path, final int trackCount, final boolean folder,
            final int groupId, final String albumArt, final boolean selected ) {
        setTitle( title );
        setPath( path );
        this.level = 0;
        setTrackCount( trackCount );
        setSelected( selected );
        setFolder( folder );
        this.setGroupId( groupId );
        // subtitle may be null here, unlike the "" default left by the other constructors.
        this.setSubtitle( albumArt );
    }



    public void setTrackCount( int trackCount ) {
        this.trackCount = trackCount;
    }



    public void setTitle( String title ) {
        this.title = title;
    }



    public void setSelected( boolean selected ) {
        this.selected = selected;
    }



    public boolean isRoot() {
        return (level == 0);
    }



    public String getTitle() {
        return this.title;
    }



    public void setGroupId( int id ) {
        this.groupId = id;
    }



    public void setPath( String path ) {
        this.path = path;
    }



    public void setFolder( boolean folder ) {
        this.folder = folder;
    }



    public String getPath() {
        return this.path;
    }



    public void setSubtitle( String subtitle ) {
        this.subtitle = subtitle;
    }



    public int getTrackCount() {
        return this.trackCount;
    }



    public boolean isSelected() {
        return this.selected;
    }



    public int getGroupId() {
        return this.groupId;
    }



    public boolean isFolder() {
        return this.folder;
    }



    public String getSubtitle() {
        return this.subtitle;
    }



    public int getLevel() {
        return this.level;
    }

}
