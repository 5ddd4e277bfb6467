/*
 * Holds one saved-list entry for the load screen: the save id used for database loading and
 * deletion, and the title and date strings each row displays.
 */
package com.elvero.music.loadlist;

/**
 * 세부 데이터를 저장할 객체
 */
public class ListItem {

    private int id;
    private String title;
    private String date;


    public ListItem(int id, String title, String date) {
        setId(id);
        setTitle(title);
        setDate(date);
    }


    public String getDate() {
        return date;
    }


    public void setId(int id) {
        this.id = id;
    }


    public void setDate(String date) {
        this.date = date;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public int getId() {
        return id;
    }

}
