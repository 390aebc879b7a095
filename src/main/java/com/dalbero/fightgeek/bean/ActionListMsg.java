/*
 * Holds one course-list reply as fastjson fills it: the reply's code and its course rows. Each row
 * is a plain bean of string fields, matched to the JSON keys through its getters and setters.
 * Nothing is validated or converted here, so numeric ids in the reply arrive as text.
 */
package com.dalbero.fightgeek.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of get_album_course_list / get_latest_download_courses: the courses of an album. list
 * starts empty and mutable, because callers insert a header row into it.
 */
public class ActionListMsg {

    /**
     * An int that defaults to 0, so a reply without a code key reads the same as code 0.
     */
    private int code;
    /**
     * A reply without a list key leaves this empty list in place, so callers can insert into it
     * without a null check. A reply that has a list replaces it through setList.
     */
    private List<ListBean> list = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the given list without copying it, so later inserts by callers change the list the
     * parser built.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One course of the list.
     */
    public static class ListBean {

        /**
         * Every field is a String, so ids compare as text; for example "3" and "03" differ.
         */
        private String course_id;
        private String course_name;
        private String course_head_image;
        private String course_download_url;
        private String course_description;
        private String category_1;
        private String category_2;
        /**
         * course_album and course_album_id are separate keys; a key missing from the JSON leaves
         * its field null.
         */
        private String course_album;
        private String category_1_title;
        private String category_2_title;
        private String course_album_id;

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getCourse_head_image() {
            return course_head_image;
        }

        public void setCourse_head_image(String course_head_image) {
            this.course_head_image = course_head_image;
        }

        public String getCourse_download_url() {
            return course_download_url;
        }

        public void setCourse_download_url(String course_download_url) {
            this.course_download_url = course_download_url;
        }

        public String getCourse_description() {
            return course_description;
        }

        public void setCourse_description(String course_description) {
            this.course_description = course_description;
        }

        public String getCategory_1() {
            return category_1;
        }

        public void setCategory_1(String category_1) {
            this.category_1 = category_1;
        }

        public String getCategory_2() {
            return category_2;
        }

        public void setCategory_2(String category_2) {
            this.category_2 = category_2;
        }

        public String getCourse_album() {
            return course_album;
        }

        public void setCourse_album(String course_album) {
            this.course_album = course_album;
        }

        public String getCategory_1_title() {
            return category_1_title;
        }

        public void setCategory_1_title(String category_1_title) {
            this.category_1_title = category_1_title;
        }

        public String getCategory_2_title() {
            return category_2_title;
        }

        public void setCategory_2_title(String category_2_title) {
            this.category_2_title = category_2_title;
        }

        public String getCourse_album_id() {
            return course_album_id;
        }

        public void setCourse_album_id(String course_album_id) {
            this.course_album_id = course_album_id;
        }
    }
}
