/*
 * Turns the library's grouping keys into ListEntry rows for the four sort modes. Artists (251),
 * albums (252) and add dates (253) become flat rows, sorted in place, with dates in reverse order.
 * Folders (250) also get a depth level taken from the rows before them. Each row keeps the raw key
 * as its path, and MakeListController passes that path back to the library.
 */
package com.elvero.music.makelist;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 폴더, 아티스트, 앨범, 추가일별 목록 항목을 만든다.
 * 폴더별 구분 표시를 위해 폴더 레벨을 함께 넣는다.
 */
public class MakeListBuilder {



    public static ArrayList buildAlbumList(ArrayList items)  {
        // Sorts the caller's own list by natural order; the elements must be Strings for the casts
        // below.
        Collections.sort( items );

        ArrayList entries = new ArrayList();
        for( int i = 0, count = items.size(); i < count; i++ ) {
            entries.add( new ListEntry( (String) items.get( i ), (String) items.get( i ), 252, true ) );
        }

        return entries;
    }



    public static boolean isInSameFolder( String curItem, String diffItem ) {
        File file = new File(curItem);
        File diffFile = new File(diffItem);

        if(file != null && diffFile != null) {
            // Two paths share a folder when their parent paths match exactly, e.g. /music/a and
            // /music/b both have the parent /music.
            if(file.getParentFile().getPath().contentEquals(diffFile.getParentFile().getPath())) {
                return true;
            }
        }
        return false;
    }



    public static ArrayList buildAddDateList(ArrayList items) {
        Collections.sort( items );
        // Reversing the ascending sort gives the keys in descending order.
        Collections.reverse( items );

        ArrayList entries = new ArrayList();
        for( int i = 0, count = items.size(); i < count; i++ ) {
            entries.add( new ListEntry( (String) items.get( i ), (String) items.get( i ), 253, true ) );
        }

        return entries;
    }



    public static ArrayList buildArtistList( ArrayList items ) {
        Collections.sort( items );

        ArrayList entries = new ArrayList();
        for( int i = 0, count = items.size(); i < count; i++ ) {
            entries.add( new ListEntry( (String) items.get( i ), (String) items.get( i ), 251, true ) );
        }

        return entries;
    }



    /*
     * 폴더목록 데이터 반환하는 메소드.
     */
    public static ArrayList buildFolderList( ArrayList folders ) {
        // After sorting, a parent path comes before its children, because it is their prefix.
        Collections.sort( folders );

        ArrayList entries = new ArrayList();
        
        for( int i = 0, count = folders.size(); i < count; i++ ) {
        	String shortFolderName = new File((String)folders.get(i)).getName(); 
            if(i != 0) {
                String folderName =  (String)folders.get(i);
                
                // entries를 뒤에서부터 순회한다.
                for(int x = entries.size() - 1; x >= 0; x--) {
	                // Walks back to the nearest earlier row that is a sibling (same level), a row
	                // whose path this folder contains (level + 1), or a root row. E.g. sorted
	                // /music, /music/a, /music/a/x, /music/b give levels 0, 1 and 2, and /music/b
	                // gets 1 from its sibling /music/a. Row 0 is always level 0, so a row is added
	                // at the latest there.
	                if(isInSameFolder(folderName, ((ListEntry)entries.get(x)).getPath()) ){
	                	// 같은 폴더에 있으면 같은 레벨이다.
	                	entries.add( new ListEntry( shortFolderName, folderName, 250, ((ListEntry)entries.get(x)).getLevel(), true ) );
	                	break;
	                } else if( folderName.contains(((ListEntry)entries.get(x)).getPath()) ) {
	                	// path를 포함하면 +1 레벨이다.
	                	int plusLevel = ((ListEntry)entries.get(x)).getLevel() + 1;
	            		entries.add( new ListEntry( shortFolderName, folderName, 250, plusLevel, true ) );	    
	            		break;
	                } else if( ((ListEntry)entries.get(x)).isRoot() ) {
	                	// 루트레벨이면 그냥 넣어주면 된다.
	                	entries.add( new ListEntry( shortFolderName, folderName, 250, 0, true ) );    
	                	break;
	                }
                }
            } else {
            	// 첫번째 루트폴더는 그냥 넣는다.
            	entries.add( new ListEntry( shortFolderName, (String) folders.get( i ), 250, 0, true ) );            	
            }
        }

        return entries;
    }

}
