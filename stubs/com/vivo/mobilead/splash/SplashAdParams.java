/*
 * Stand-in for the vivo ad SDK's splash request (stubs/): the builder keeps what it is given.
 */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    final String positionId;
    int fetchTimeout;
    String appTitle;
    String appDesc;
    int orientation;

    private SplashAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final SplashAdParams params;

        public Builder(String positionId) {
            params = new SplashAdParams(positionId);
        }

        public Builder setFetchTimeout(int fetchTimeout) {
            params.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setAppTitle(String appTitle) {
            params.appTitle = appTitle;
            return this;
        }

        public Builder setAppDesc(String appDesc) {
            params.appDesc = appDesc;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            params.orientation = orientation;
            return this;
        }

        public SplashAdParams build() {
            return params;
        }
    }
}
