/*
 * Holds one album's name, path and items as a Serializable bean. This lets a list of albums travel
 * in a Bundle, which is how the video-reading worker sends them.
 */
package com.dalbero.fightgeek.media.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One album (folder) of local images or videos.
 */
public class MediaPhotoAlbum implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name_album;
    private String path_absolute;
    /**
     * Starts empty rather than null. getList hands out this live list, so adding to it changes the
     * album.
     */
    private List<MediaPhotoItem> list = new ArrayList<>();

    public String getName_album() {
        return name_album;
    }

    public void setName_album(String name_album) {
        this.name_album = name_album;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public List<MediaPhotoItem> getList() {
        return list;
    }

    public void setList(List<MediaPhotoItem> list) {
        this.list = list;
    }
}
