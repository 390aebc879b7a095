/*
 * Holds an album-list reply as fastjson builds it, and as it is written back to JSON for the
 * cache. The getters decide the key names in both directions.
 */
package com.dalbero.fightgeek.bean;

import java.util.List;

/**
 * Reply of get_courses_album_list: the albums of a category; also cached as JSON.
 */
public class CourseCommonMsg {

    private int code;
    /**
     * No default, so this is null rather than empty when the reply has no list key.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One album of the category.
     */
    public static class ListBean {

        private String id;
        private String album_title;
        private String course_album_image;
        /**
         * An int, so a missing flag reads as 0 and is written to the cache as 0.
         */
        private int flag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlbum_title() {
            return album_title;
        }

        public void setAlbum_title(String album_title) {
            this.album_title = album_title;
        }

        public String getCourse_album_image() {
            return course_album_image;
        }

        public void setCourse_album_image(String course_album_image) {
            this.course_album_image = course_album_image;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
