/*
 * Holds ad slot IDs and app settings as static fields. AdApplication.getMetaData fills them from
 * manifest meta-data, and the launch and ad classes read them.
 */
package com.lanveza.vivogamesdklib;

public class AdConfig {
    //APPID及广告的各位ID
    public static String APP_ID;
    //应用的ID： APPID
    public static String APP_MEDIA;
    public static String SPLASH_ID;
    public static String INTERSTITIAL_ID;
    public static String REWARD_VIDEO_ID;
    public static String BANNER_ID;
    public static String NATIVE_ID;

    public static String PACKAGE_NAME;
    public static String BLUEPR;
    public static String SPLASH_TITLE;
    public static String SPLASH_DES;

    /**
     * When false, showTip toasts are suppressed and SDK logging is turned off.
     */
    public static boolean DEBUG;
    //公告内容：公司名称  软著号
    public static String COMPANY_NAME;
    public static  String RUAN_ZHU_NO;

    public static String ANALYSIS;

    //默认是禁用热启动的
    public static int SPLASH_HOT_ORIENTAION;

    /**
     * Set from meta-data NO_ADS, which defaults to false when absent.
     */
    public static boolean NO_ADS;
}
