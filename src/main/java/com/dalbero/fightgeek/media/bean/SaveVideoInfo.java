package com.dalbero.fightgeek.media.bean;

import android.graphics.Bitmap;

import java.io.File;
import java.io.Serializable;

/**
 * Holds the cover and video names and directories for one saved video. Every field may stay null.
 * The cover bitmap can't be serialized, so a serialized copy comes back without it.
 */
public class SaveVideoInfo implements Serializable {

    private String coverDir; // 视频封面的路径
    private String videoDir; // 视频的路径
    private String coverName; // 视频封面的图片名称
    private String videoName; // 视频名称
    private transient Bitmap cover; // 视频封面的bitmap
    private File videoFile; // 视频文件
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Leaves every field null; fill them through the setters.
     */
    public SaveVideoInfo() {

    }

    /**
     * @param cover     视频封面
     * @param coverName 视频封面图片的名称
     * @param coverDir  视频封面图片的路径
     * @param videoDir  视频的路径
     * @param videoName 视频名称
     */
    public SaveVideoInfo(Bitmap cover, String coverName, String coverDir,
                         String videoDir, String videoName) {
        // The argument order is name then directory for the cover, but directory then name for the
        // video. path and videoFile stay null here.
        super();
        this.cover = cover;
        this.coverName = coverName;
        this.coverDir = coverDir;
        this.videoDir = videoDir;
        this.videoName = videoName;
    }

    /**
     * @param cover     视频封面
     * @param coverName 视频封面图片的名称
     * @param coverDir  视频封面图片的路径
     * @param videoDir  视频的路径
     * @param videoName 视频名称
     * @param path      路径
     */
    public SaveVideoInfo(Bitmap cover, String coverName, String coverDir,
                         String videoDir, String videoName, String path) {
        // Same as the five-argument form, but also sets path.
        super();
        this.cover = cover;
        this.coverName = coverName;
        this.coverDir = coverDir;
        this.videoDir = videoDir;
        this.videoName = videoName;
        this.path = path;
    }

    /**
     * videoFile is set only through its setter; no constructor fills it.
     */
    public File getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(File videoFile) {
        this.videoFile = videoFile;
    }

    public Bitmap getCover() {
        return cover;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    public String getCoverDir() {
        return coverDir;
    }

    public void setCoverDir(String coverDir) {
        this.coverDir = coverDir;
    }

    public String getVideoDir() {
        return videoDir;
    }

    public void setVideoDir(String videoDir) {
        this.videoDir = videoDir;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

}
