/*
 * Carries one course's strings and an is_fav int. The strings are id, title, course id, URL, name,
 * head image, description, two categories and their titles, album, album id and download URL. The
 * class is Parcelable so it can be passed between Android components. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order; the two must change together whenever a field is added or moved.
 */
package com.dalbero.fightgeek.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseModel implements Parcelable {

    private String id;
    private String course_title;
    private String course_head_image;
    private String course_id;
    private int is_fav;
    private String course_url;
    private String course_name;
    private String course_album;
    private String course_description;
    private String category_1;
    private String category_2;
    private String course_album_id;
    private String category_1_title;
    private String category_2_title;
    private String course_download_url;

    /**
     * Leaves every string null and is_fav zero; fields are then filled through the setters.
     */
    public CourseModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, which is not the declaration
     * order: course_head_image comes sixth, after course_name. Any other order would put values
     * into the wrong fields, or make the final readInt for is_fav consume string data.
     */
    public CourseModel(Parcel source) {
        id = source.readString();
        course_title = source.readString();
        course_id = source.readString();
        course_url = source.readString();
        course_name = source.readString();
        course_head_image = source.readString();
        course_description = source.readString();
        category_1 = source.readString();
        category_2 = source.readString();
        course_album_id = source.readString();
        category_1_title = source.readString();
        category_2_title = source.readString();
        course_album = source.readString();
        course_download_url = source.readString();
        is_fav=source.readInt();
    }


    /**
     * Zero declares that the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(course_title);
        dest.writeString(course_id);
        dest.writeString(course_url);
        dest.writeString(course_name);
        dest.writeString(course_head_image);
        dest.writeString(course_description);
        dest.writeString(category_1);
        dest.writeString(category_2);
        dest.writeString(course_album_id);
        dest.writeString(category_1_title);
        dest.writeString(category_2_title);
        dest.writeString(course_album);
        dest.writeString(course_download_url);
        dest.writeInt(is_fav);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild CourseModel objects and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<CourseModel> CREATOR = new Parcelable.Creator<CourseModel>() {

        @Override
        public CourseModel createFromParcel(Parcel source) {

            return new CourseModel(source);
        }

        @Override
        public CourseModel[] newArray(int size) {
            return new CourseModel[size];
        }
    };

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_url() {
        return course_url;
    }

    public void setCourse_url(String course_url) {
        this.course_url = course_url;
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

    public String getCourse_album() {
        return course_album;
    }

    public void setCourse_album(String course_album) {
        this.course_album = course_album;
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

    public String getCourse_album_id() {
        return course_album_id;
    }

    public void setCourse_album_id(String course_album_id) {
        this.course_album_id = course_album_id;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_download_url() {
        return course_download_url;
    }

    public void setCourse_download_url(String course_download_url) {
        this.course_download_url = course_download_url;
    }

    /**
     * is_fav is a plain int; nothing here limits it to 0 or 1.
     */
    public int getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(int is_fav) {
        this.is_fav = is_fav;
    }
}
