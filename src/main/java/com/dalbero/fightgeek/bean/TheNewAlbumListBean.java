/*
 * Carries album id, name and image strings, an integer flag and a head image string. There is only
 * the implicit no-argument constructor, so every field starts null or zero until its setter runs.
 */
package com.dalbero.fightgeek.bean;

public class TheNewAlbumListBean {

    private String course_album_id;
    private String course_album_name;
    private String course_album_image;
    /**
     * flag is a plain int, and nothing in this class checks its range or gives its values meaning.
     */
    private int flag;
    private String course_head_image;

    public String getCourse_album_id() {
        return course_album_id;
    }

    public void setCourse_album_id(String course_album_id) {
        this.course_album_id = course_album_id;
    }

    public String getCourse_album_name() {
        return course_album_name;
    }

    public void setCourse_album_name(String course_album_name) {
        this.course_album_name = course_album_name;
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

    public String getCourse_head_image() {
        return course_head_image;
    }

    public void setCourse_head_image(String course_head_image) {
        this.course_head_image = course_head_image;
    }
}
