/*
 * Holds an album-list reply, read from the server or from the JSON cache through the same getters.
 * list stays null when the JSON has no list key.
 */
package com.dalbero.fightgeek.bean;

import java.util.List;

/**
 * Reply with a list of albums (latest, other, VR); also cached as JSON.
 */
public class TheNewAlbumListMsg {

    private int code;
    private List<TheNewAlbumListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<TheNewAlbumListBean> getList() {
        return list;
    }

    public void setList(List<TheNewAlbumListBean> list) {
        this.list = list;
    }
}
