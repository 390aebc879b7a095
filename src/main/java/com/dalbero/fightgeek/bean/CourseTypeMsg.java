/*
 * Holds the course-type reply: a code that defaults to 0, and a type list that stays null when the
 * reply has none.
 */
package com.dalbero.fightgeek.bean;

import java.util.List;

/**
 * Reply of get_courses_type_list: the course categories shown as tabs.
 */
public class CourseTypeMsg {

    private int code;
    private List<CourseTypeModel> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CourseTypeModel> getList() {
        return list;
    }

    public void setList(List<CourseTypeModel> list) {
        this.list = list;
    }
}
