/*
 * Holds the fields of one course record with plain getters and setters and no checks. The fields
 * are title, id, download URL, creation time, head image and description; two categories and their
 * titles; album and album id; video URL and type; and cache type, a long download id and an
 * is-cache-over int. Public string constants give a name for each of these.
 */
package com.dalbero.fightgeek.bean;

public class CacheMsg {
    /**
     * Key strings for the fields below. Most values equal the field name, but CREATETIME is
     * "createTime" while the field is create_time, and ID is "_id", which no field here matches.
     */
    public static final String CATEGORY_1 = "category_1";
    public static final String CATEGORY_2 = "category_2";
    public static final String CATEGORY_1_TITLE = "category_1_title";
    public static final String CATEGORY_2_TITLE = "category_2_title";
    public static final String COURSE_ALBUM = "course_album";
    public static final String COURSE_ALBUM_ID = "course_album_id";
    public static final String COURSE_DESCRIPTION = "course_description";
    public static final String COURSE_DOWNLOAD_URL = "course_download_url";
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_TITLE = "course_title";
    public static final String CREATETIME = "createTime";
    public static final String HEAD_IMAGE = "head_image";
    public static final String VIDEO_URL = "video_url";
    public static final String VIDEO_TYPE = "video_type";
    public static final String CACHE_TYPE = "cache_type";
    public static final String DOWNLOAD_ID = "download_id";
    public static final String IS_CACHE_OVER = "is_cache_over";
    public static final String ID = "_id";
    /**
     * course_title, course_id, course_download_url, create_time and head_image have no
     * initializer, so they stay null until set, unlike the string fields after them.
     */
    private String course_title;//课程标题
    private String course_id;//课程ID
    private String course_download_url;//课程下载url
    private String create_time;
    private String head_image;
    /**
     * These strings start as empty strings, so a fresh object's getters return "" rather than null
     * unless a setter stores null.
     */
    private String course_description = "";
    private String category_1 = "";//分类1
    private String category_2 = "";//分类2
    private String course_album = "";//课程专辑
    private String category_1_title = "";
    private String category_2_title = "";
    private String course_album_id = "";
    private String video_url = "";
    /**
     * Numeric fields start at zero; nothing in this class gives meaning to other values of
     * video_type, cache_type or is_cache_over.
     */
    private int video_type = 0;
    private int cache_type = 0;
    /**
     * download_id is a long, unlike the other numbers, so setDownload_id accepts values beyond the
     * int range.
     */
    private long download_id = 0;
    private int is_cache_over = 0;
    /**
     * Each getter and setter below reads or writes exactly one field, with no validation.
     */
    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_download_url() {
        return course_download_url;
    }

    public void setCourse_download_url(String course_download_url) {
        this.course_download_url = course_download_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public int getCache_type() {
        return cache_type;
    }

    public void setCache_type(int cache_type) {
        this.cache_type = cache_type;
    }

    public long getDownload_id() {
        return download_id;
    }

    public void setDownload_id(long download_id) {
        this.download_id = download_id;
    }

    public int getIs_cache_over() {
        return is_cache_over;
    }

    public void setIs_cache_over(int is_cache_over) {
        this.is_cache_over = is_cache_over;
    }
}
