/*
 * Carries the QQ openid, token and expiry as strings across a Bundle by implementing Parcelable.
 * AccountsTest sends it this way, under "qqLogin", to the login handler.
 */
package com.dalbero.fightgeek.qq;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * QQ login result as parsed from the SDK's JSON; travels to LoginFragment in a Bundle.
 */
public class QQLogin implements Parcelable {
    private String openid;
    private String access_token;
    private String expires_in;

    public QQLogin() {
    }

    /**
     * Reads the three strings in write order. A changed order would swap fields silently, since
     * strings carry no names in a Parcel.
     */
    protected QQLogin(Parcel in) {
        openid = in.readString();
        access_token = in.readString();
        expires_in = in.readString();
    }

    /**
     * The Parcelable contract needs this public static CREATOR to rebuild objects from a Parcel.
     */
    public static final Creator<QQLogin> CREATOR = new Creator<QQLogin>() {
        @Override
        public QQLogin createFromParcel(Parcel in) {
            return new QQLogin(in);
        }

        @Override
        public QQLogin[] newArray(int size) {
            return new QQLogin[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeString(openid);
        dest.writeString(access_token);
        dest.writeString(expires_in);
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
