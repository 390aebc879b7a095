/*
 * Holds one banner entry as an id string, an integer type and an image string. The no-argument
 * constructor leaves them null and zero, the three-argument one sets all of them, and the
 * accessors read or replace one field each.
 */
package com.dalbero.fightgeek.bean;

public class BannerImgs {
    private String recommend_id;
    private int recommend_type;
    private String recommend_image;

    public BannerImgs() {
    }

    /**
     * Stores the arguments as given, with no null or range check on recommend_type.
     */
    public BannerImgs(String recommend_id, int recommend_type, String recommend_image) {
        this.recommend_id = recommend_id;
        this.recommend_type = recommend_type;
        this.recommend_image = recommend_image;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public String getRecommend_image() {
        return recommend_image;
    }

    public void setRecommend_image(String recommend_image) {
        this.recommend_image = recommend_image;
    }

    public int getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(int recommend_type) {
        this.recommend_type = recommend_type;
    }
}
