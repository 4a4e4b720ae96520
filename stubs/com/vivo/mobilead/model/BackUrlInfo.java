/*
 * Stand-in for the vivo ad SDK's back link of an ad's landing page (stubs/): keeps what it is
 * given.
 */
package com.vivo.mobilead.model;

public class BackUrlInfo {
    private final String backUrl;
    private final String btnName;

    public BackUrlInfo(String backUrl, String btnName) {
        this.backUrl = backUrl;
        this.btnName = btnName;
    }
}
