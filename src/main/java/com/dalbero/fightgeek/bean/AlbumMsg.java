/*
 * Holds an album-list reply. list has no default, so it is null, not empty, when the reply carries
 * no list key.
 */
package com.dalbero.fightgeek.bean;

import java.util.List;

/**
 * Reply of get_course_album_list: the albums of a category.
 */
public class AlbumMsg {

    private int code;
    private List<AlbumModel> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<AlbumModel> getList() {
        return list;
    }

    public void setList(List<AlbumModel> list) {
        this.list = list;
    }
}
