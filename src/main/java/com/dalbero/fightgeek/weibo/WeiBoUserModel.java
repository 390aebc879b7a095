/*
 * Plain string holder for three Weibo user fields, all null until set. Nothing in it checks or
 * converts values, so the id is kept as text.
 */
package com.dalbero.fightgeek.weibo;

/**
 * Weibo user (users/show reply): id, screen name and avatar URL.
 */
public class WeiBoUserModel {
    private String id;
    private String name;
    private String profile_image_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }
}
