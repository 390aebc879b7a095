/*
 * Holds a favourites reply: its code and the favourite courses. A reply without a list key keeps
 * the preset empty list, and setList swaps in the parsed list without copying it.
 */
package com.dalbero.fightgeek.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_favorite_course_list. list starts empty, because the screen hands it to its adapter at once.
 */
public class MyCollectionMsg {

    private int code;
    private List<CourseModel> list = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CourseModel> getList() {
        return list;
    }

    public void setList(List<CourseModel> list) {
        this.list = list;
    }
}
