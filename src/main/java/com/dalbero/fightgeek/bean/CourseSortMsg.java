/*
 * Holds a category-list reply: the code, 0 when absent, and the categories, which stay null rather
 * than empty when the reply has no list.
 */
package com.dalbero.fightgeek.bean;

import java.util.List;

/**
 * Reply of get_category_level1 / get_category_level2.
 */
public class CourseSortMsg {

    private int code;
    private List<CourseSortModel> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CourseSortModel> getList() {
        return list;
    }

    public void setList(List<CourseSortModel> list) {
        this.list = list;
    }
}
