/*
 * Serializable bean holding two path strings for one media file, so it can travel inside a
 * serialized MediaPhotoAlbum list.
 */
package com.dalbero.fightgeek.media.bean;

import java.io.Serializable;

/**
 * One local image or video file. path_file is the key a selection is kept by.
 */
public class MediaPhotoItem implements Serializable {

    /**
     * Fixed at 1, so editing the class does not change the stream UID that serialized copies are
     * checked against.
     */
    private static final long serialVersionUID = 1L;

    private String path_file;
    private String path_absolute;

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }
}
