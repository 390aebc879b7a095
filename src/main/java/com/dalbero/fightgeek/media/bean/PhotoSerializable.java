/*
 * Carries a picker result through serialization: a list of path strings plus two single image
 * strings, all null until set.
 */
package com.dalbero.fightgeek.media.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the picker returns: the selected images, or the head / detail image picked.
 */
public class PhotoSerializable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Declared as ArrayList, not List, so the field's type is itself Serializable. It stays null
     * until setList is called.
     */
    private ArrayList<String> list;
    private String head_img;
    private String detail_img;

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public void setDetail_img(String detail_img) {
        this.detail_img = detail_img;
    }
}
