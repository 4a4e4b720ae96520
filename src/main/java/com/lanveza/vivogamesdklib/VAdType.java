/*
 * Integer codes for ad types: web page, app download and RPK.
 */
package com.lanveza.vivogamesdklib;

public interface VAdType {

    /** 网页广告 */
    int AD_WEBSITE = 1;

    /** 应用下载类广告 */
    int AD_APP_DOWNLOADER = 2;

    /** RPK类广告 */
    int AD_RPK = 8;

}
