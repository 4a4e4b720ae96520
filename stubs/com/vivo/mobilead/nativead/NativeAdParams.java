/*
 * Stand-in for the vivo ad SDK's feed ad request (stubs/): keeps the position id.
 */
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    final String positionId;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
