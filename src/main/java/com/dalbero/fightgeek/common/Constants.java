/*
 * Holds process-wide state as public static fields: mutable lists, counters, strings and object
 * references that any class can read and overwrite, plus fixed string and int codes. There is one
 * copy per class loader and no synchronization. Fields without an initializer (listImageInfo,
 * UP_FILE, SELECT_IMG_LIST, folderSerializable, contentResolver, info) stay null, and the
 * screen-size ints stay 0, until other code assigns them.
 */
package com.dalbero.fightgeek.common;

import android.content.ContentResolver;

import com.dalbero.fightgeek.bean.CacheMsg;
import com.dalbero.fightgeek.bean.HistoryModel;
import com.dalbero.fightgeek.bean.UserModel;
import com.dalbero.fightgeek.media.bean.MediaPhotoAlbum;
import com.dalbero.fightgeek.media.bean.PhotoFolderSerializable;
import com.dalbero.fightgeek.media.bean.SaveVideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constants {


    /**
     * Starts as an empty list, so callers can add to it without a null check, unlike listImageInfo
     * below, which is null until assigned.
     */
    public static List<HistoryModel> historyModels = new ArrayList<HistoryModel>();

    public static List<MediaPhotoAlbum> listImageInfo;

    /**
     * Both pairs start at 0 and are plain mutable ints, so any code can reset or overwrite them
     * between uses.
     */
    public static int minCal =0;
    public static int maxCal = 0;

    public static int min_power =0;
    public static int max_power = 0;

    /**
     * Null until assigned, so readers must handle the not-yet-set case.
     */
    public static UserModel loginMsg = null;

    public static int IMG_MAX_COUNT = 6;

    public static int HEAD_IMG_MAX_COUNT = 1;

    public static String WO_MY_IMG="";
    public static String WO_BACK_IMG = "";

    public static String QN_TOKEN = "";

    public static String wx_code = "";
    public static boolean wx_flag = false;

    public static File UP_FILE;

    /**
     * These four screen metrics default to 0 until set, and an integer division by any of them
     * before then throws ArithmeticException.
     */
    public static int STATUS_HEIGHT;

    public static int INCLUDE_STATUSBAR_HEIGHT;

    public static int HEIGHT;

    public static int WIDTH;

    public static boolean longClickFlag = true;

    public static String html5Link = "http://h5.example/";

    public static String IBOXING_SHAREPREFERENCE = "iboxing_sharepreference";
    public static String TRAIN_YEAR = "train_year";
    public static String TRAIN_COUNT = "train_count";
    public static String AUTO_CONNECT = "auto_connect";
    public static String LAST_CONNECT_DEVICE = "last_connect_device";
    public static String IS_FIRST_IN_APP = "is_first_in_app";

    public static List<CacheMsg> cacheMsgs = new ArrayList<>();

    public static String IS_ALREADY_SET_IDENTIFIER_TO_DATABASE = "is_already_set_identifier_to_database";

    public static String IS_WIFI_DOWNLOAD = "is_wifi_download";

    public static String IS_LIULIANG_DOWNLOAD = "is_liuliang_download";

    public static int wxchat_flag = 0;

    public static final String LOGIN_NAME = "user_name";
    public static final String LOGIN_TYPE = "user_login_type";
    public static final String LOGIN_PASSWORD = "password";
    public static final String LOGIN_BIND_NAME = "user_bind_name";
    public static final String LOGIN_BIND_ID = "user_bind_id";
    public static final String LOGIN_BIND_AVATAR = "user_bind_avatar";

    public static  int share_type = 1;

    /**
     * These codes are distinct from each other, but FROM_PUBLIC and FROM_OPEN_SHOP reuse the
     * values 0 and 1, so a bare int does not show which group it belongs to.
     */
    public static final int NET_UNCONNECT = 0; // 没有网络连接

    public static final int WIFI_UNCONNECT = 1; // wifi没有网络连接

    public static final int AUTH_SUCCESS = 2;

    public static final int AUTH_FAIL = 3;

    public static final int FROM_PUBLIC = 0;

    public static final int FROM_OPEN_SHOP = 1;

    public static final String XIUDOU_VIDEO_SET = "xiudou_video_set";

    public static final String XIUDOU_VIDEO_SET_SHAREDPREFERENCES = "xiudou_video_set_sharedpreferences";
    public static ArrayList<String> SELECT_IMG_LIST;
    public static PhotoFolderSerializable folderSerializable;
    public static ContentResolver contentResolver;
    public static int album = 0;
    public static SaveVideoInfo info;
    public static String item_id = "";
}
