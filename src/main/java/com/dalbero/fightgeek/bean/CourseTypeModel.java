/*
 * Holds one course type from JSON: the id as text and courses_name, the label its tab shows.
 * Absent keys stay null.
 */
package com.dalbero.fightgeek.bean;

/**
 * One course category (tab).
 */
public class CourseTypeModel {

    private String id;
    private String courses_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourses_name() {
        return courses_name;
    }

    public void setCourses_name(String courses_name) {
        this.courses_name = courses_name;
    }
}
