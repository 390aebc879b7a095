/*
 * Carries the user data that fastjson reads from a login or sign-up reply. The same object also
 * holds the reply's code and message, so one parse gives both the outcome and the profile. Every
 * profile field except is_admin is a string, so numbers such as age arrive as text.
 */
package com.dalbero.fightgeek.bean;

/**
 * The logged-in user, and the reply of sign_in / sign_up / third_login.
 */
public class UserModel {

    /**
     * Defaults to 0 when the key is absent, which is the value HttpReturnValue treats as success.
     */
    private int code;
    private String message;
    /**
     * Sent back as the auth_token form field by HttpUtil's modify, upload and edit calls.
     */
    private String auth_token;
    private String user_id;
    private String nickname;
    private String avatar;
    private String background_image;
    /**
     * An int flag that reads as 0 when the key is missing.
     */
    private int is_admin;
    /**
     * Stored as text here, while modify_person_info takes gender as an int, so it has to be
     * converted before it is sent back.
     */
    private String gender;
    private String age;
    private String height;
    private String weight;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackground_image() {
        return background_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
