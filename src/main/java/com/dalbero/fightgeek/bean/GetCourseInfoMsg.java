/*
 * Pairs an integer code with one CourseModel, held in the field named list, through plain
 * accessors.
 */
package com.dalbero.fightgeek.bean;

public class GetCourseInfoMsg {
    private int	code;
    private CourseModel list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CourseModel getList() {
        return list;
    }

    public void setList(CourseModel list) {
        this.list = list;
    }
}
