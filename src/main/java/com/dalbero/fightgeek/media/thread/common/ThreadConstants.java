/*
 * Integer message codes for video-from-photo success and failure and for showing or dismissing
 * progress; all four values differ.
 */
package com.dalbero.fightgeek.media.thread.common;

public class ThreadConstants {

    public final static int GET_VIDEO_FROM_PHOTO_SUCCCESS = 1;
    public final static int GET_VIDEO_FROM_PHOTO_FAIL = 2;
    public final static int PROGRESS_SHOW = 3;
    public final static int PROGRESS_DISMISS = 4;
}
