/*
 * Stand-in for the vivo ad SDK's banner and interstitial error (stubs/).
 */
package com.vivo.mobilead.model;

public class VivoAdError {
    private final int errorCode;
    private final String errorMsg;

    public VivoAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "VivoAdError{code=" + errorCode + ", msg=" + errorMsg + "}";
    }
}
