/*
 * Stand-in for the vivo ad SDK's banner request (stubs/): the builder keeps what it is given.
 */
package com.vivo.mobilead.banner;

import com.vivo.mobilead.model.BackUrlInfo;

public class BannerAdParams {
    final String positionId;
    int refreshIntervalSeconds;
    BackUrlInfo backUrlInfo;

    private BannerAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final BannerAdParams params;

        public Builder(String positionId) {
            params = new BannerAdParams(positionId);
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            params.refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            params.backUrlInfo = backUrlInfo;
            return this;
        }

        public BannerAdParams build() {
            return params;
        }
    }
}
