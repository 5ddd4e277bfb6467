package com.elvero.music.makelist;

/**
 * One row of the make-list view, either a folder or grouping (folder is true) or a song. In the
 * builders and the controller, mode is 250 to 253, or 254 for the ".." row.
 */
public class ListEntry {
    private String title;
    private String subtitle = "";
    private String path;
    private int mode;
    private boolean folder;
    private boolean selected;
    /**
     * Stays -1 unless the seven-argument constructor sets it.
     */
    private int albumId = -1;
    private int level;       // 0이면 root level



    public ListEntry( final String title, final String path, final int mode, final boolean folder ) {
        setTitle( title );
        setPath( path );
        level = 0;
        setMode( mode );
        setSelected( false );
        setFolder( folder );
    }



    public ListEntry( final String title, final String path, final int mode, final int level, final boolean folder ) {
        setTitle( title );
        setPath( path );
        this.level = level;
        setMode( mode );
        setSelected( false );
        setFolder( folder );
    }



    /**
     * Song rows are built here. showFolder passes the artist as path and the song file path as
     * subtitle.
     */
    public ListEntry( final String title, final String path, final int mode, final boolean folder,
            final int albumId, final String subtitle, final boolean selected ) {
        setTitle( title );
        setPath( path );
        this.level = 0;
        setMode( mode );
        setSelected( selected );
        setFolder( folder );
        this.setAlbumId( albumId );
        // subtitle may be null here, unlike the "" default left by the other constructors.
        this.setSubtitle( subtitle );
    }



    public void setMode( int mode ) {
        this.mode = mode;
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



    public void setAlbumId( int id ) {
        this.albumId = id;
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



    public int getMode() {
        return this.mode;
    }



    public boolean isSelected() {
        return this.selected;
    }



    public int getAlbumId() {
        return this.albumId;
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
