/*
 * Pairs a Bitmap with a File for one candidate cover. It is a plain holder: both fields start
 * null, change only through the setters, and the class is not Serializable.
 */
package com.dalbero.fightgeek.media.bean;

import android.graphics.Bitmap;
import java.io.File;

/**
 * A candidate video cover: its thumbnail and its image file.
 */
public class CoverBean {

    private Bitmap bitmap;
    private File file;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
