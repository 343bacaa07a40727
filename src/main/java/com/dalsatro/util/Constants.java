/*
 * Gathers app-wide constants: storage paths under external storage, preference keys, notification
 * type names, network result codes and one shared UserBean. The paths are built by string
 * concatenation when the interface is loaded, so each depends on what Environment reports at that
 * time.
 */
package com.dalsatro.util;

import android.os.Environment;

import com.dalsatro.bean.UserBean;

import java.io.File;

public interface Constants {
	public final static int MIN_SD_SPACE = 10;
	public final static int CACHE_SIZE = 10;
	/**
	 * Bytes in one megabyte: 1024 × 1024 = 1,048,576.
	 */
	public final static int MB = 1024 * 1024;
	public final static String BASE_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + ".gamersky" + File.separator;
	public final static String TMP_PATH = BASE_PATH + "temp";
	public final static String FILE_PATH = BASE_PATH + "files";
	/**
	 * FILE_PATH has no trailing separator, so one is inserted before dataCaches and another
	 * appended; unlike TMP_PATH and FILE_PATH, this path ends in a separator.
	 */
	public final static String CACHE_PATH = FILE_PATH + File.separator+ "dataCaches" + File.separator;
	/**
	 * 图片缓存
	 */
	public final static String CACHDIR = "imagecache";
	public final static String WHOLESALE_CONV = ".jpg";
	public final static int FREE_SD_SPACE_NEEDED_TO_CACHE = 10; // 缓存最低限度空间

	
	/**
	 * 设备参数
	 */
	public final static String ALARM_WEEK = "alarm_week";
	public final static String ALARM_HOUR = "alarm_hour";
	public final static String ALARM_MIN = "alarm_min";
	public final static String CM = "cm";
	public final static String KG = "kg";
	public final static String LB = "lb";
	public final static String IN = "IN";
	
	public final static String IS_FIRST_BOOT = "isFirstBoot";
	
	/**
	 * 信息
	 */
	public static final String NOTI_SMS = "sms";
	public static final String NOTI_FACEBOOK = "facebook";
	public static final String NOTI_WEBCHAT = "webchat";
	public static final String NOTI_QQ = "qq";
	public static final String NOTI_EMAIL = "email";
	public static final String NOTI_CALL = "call";
	
	/**
	 * 网络状态码
	 */
	public static final int MSG_RESULT_SUCCESS = 100;
	public static final int MSG_RESULT_FAIL = 900;
	public static final int NETWORK_ERROR = 999;
	public static final String RESPONSE_MSG = "response";
	public static final String RESULT_OK = "ok";
	
	/**
	 * Name of the preferences store BaseApplication opens at startup.
	 */
	public static final String SHARED_PREFERENCES_NAME = "dc";
	public static final String TIPUPDATE = "tipupdate";
	
	/**
	 * app下载目录
	 */
	public static final String FILE_SAVE_PATH = Environment.getExternalStorageDirectory() + File.separator + "download";

	public final static String CONTENTURL = "http://www.vendor.example/a/yingyongjizhoubian/20130617/5642.html";
	/**
	 * One UserBean instance shared by all code that reads it; final fixes the reference, not the
	 * object's state.
	 */
	public final static UserBean userBean = new UserBean();
	/**
	 * 微信的Appid
	 */
	public final static String APPID = "YOUR_WECHAT_APP_ID";

	public static final String sdcardtemppic = "/data/gamersky/pic/";
}
