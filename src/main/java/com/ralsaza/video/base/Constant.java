/*
 * Holds app-wide values: server and image base URLs, request codes, throttle times, a cache
 * directory name, network state codes and two mutable lists shared across screens.
 */
package com.ralsaza.video.base;

import com.ralsaza.video.model.CompanyDepartBean;
import com.ralsaza.video.model.ProjectBean;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    public static String BASE_URL ="http://api.video-app.example/";

    /*相册回调请求码*/
    public static final int PHOTO_REQUEST_GALLERY = 0x222;


    public static String IMG_PATH_PRE = "http://image.video-app.example/";
    /**
     * Query suffix added after a video path in image URLs; its parameters ask for a jpg frame at
     * offset 0, sized 270 by 480.
     */
    public static String VIDEO_IMG_LAST = "?vframe/jpg/offset/0/w/270/h/480";

    public static final String RESPONSE_DATA = "response_data";
    public static final int RESPONSE_CODE = 0x1234;

    public static final int VIEW_THROTTLE_SHORT_TIME =100;
    public static final int VIEW_THROTTLE_MIDDLING_TIME =3;
    public static final int VIEW_THROTTLE_LONG_TIME =5;

    public static final String DEFAULT_CACHE_DIR_NAME = "e_shield";

    // 网络可用状态
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_NONE = 3;

    /**
     * Static plain ArrayLists shared by the whole process, with no synchronization; contents last
     * until some code clears them.
     */
    public static List<CompanyDepartBean> saveUserList=new ArrayList<>();

    public static List<ProjectBean> saveCateList=new ArrayList<>();

}
