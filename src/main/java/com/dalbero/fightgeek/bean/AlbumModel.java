/*
 * Holds one album as parsed from JSON: its id as text and its title, each null when the reply
 * omits it.
 */
package com.dalbero.fightgeek.bean;

/**
 * One album.
 */
public class AlbumModel {

    private String id;
    private String album_title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }
}
