/*
 * Plain holder with two string properties, both null until set. It is neither Serializable nor
 * Parcelable, so it cannot go into a Bundle as it stands.
 */
package com.dalbero.fightgeek.qq;

/**
 * QQ user info (nickname and avatar URL) as parsed from the SDK's get_user_info JSON.
 */
public class QQUserInfo {
    private String nickname;
    private String figureurl;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }
}
