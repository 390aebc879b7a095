/*
 * Plain holder for three WeChat user strings, all null until set. AccountsTest feeds the login
 * handler JSON with these same keys (unionid, nickname, headimgurl) in message 7.
 */
package com.dalbero.fightgeek.wxapi;

/**
 * WeChat userinfo reply: avatar URL, nickname and unionid.
 */
public class WxUserInfo {
    private String headimgurl;
    private String nickname;
    private String unionid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
