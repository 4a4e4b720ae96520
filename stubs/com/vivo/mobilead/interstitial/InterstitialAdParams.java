/*
 * Stand-in for the vivo ad SDK's interstitial request (stubs/): the builder keeps what it is
 * given.
 */
package com.vivo.mobilead.interstitial;

import com.vivo.mobilead.model.BackUrlInfo;

public class InterstitialAdParams {
    final String positionId;
    BackUrlInfo backUrlInfo;

    private InterstitialAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final InterstitialAdParams params;

        public Builder(String positionId) {
            params = new InterstitialAdParams(positionId);
        }

        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            params.backUrlInfo = backUrlInfo;
            return this;
        }

        public InterstitialAdParams build() {
            return params;
        }
    }
}
