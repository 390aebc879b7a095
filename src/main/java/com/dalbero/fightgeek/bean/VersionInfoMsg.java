/*
 * Holds a version-check reply: a status code and message, the latest version text, its release
 * notes and the download path of the app.
 */
package com.dalbero.fightgeek.bean;

/**
 * Reply of version_info. versionName holds the latest numeric version code.
 */
public class VersionInfoMsg {

    private int code;
    private String message;
    /**
     * A String, so comparing it with IBoxingApplication.getVersionCode(), which is an int, takes a
     * parse such as Integer.parseInt; non-numeric text throws at that parse.
     */
    private String versionName;
    private String versiondetails;
    private String appPath;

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

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersiondetails() {
        return versiondetails;
    }

    public void setVersiondetails(String versiondetails) {
        this.versiondetails = versiondetails;
    }

    public String getAppPath() {
        return appPath;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }
}
