/*
 * Build returns the one instance the Builder filled, so unset sizes stay 0 and setter calls after
 * build still alter it.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/** Stand-in for the vivo ad SDK: what an ad request asks for. */
public class AdParams {
    public final String posId;
    public int refreshIntervalSeconds;
    public BackUrlInfo backUrlInfo;
    public int videoPolicy;
    public int nativeExpressWidth;
    public int nativeExpressHeight;

    private AdParams(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final AdParams params;

        public Builder(String posId) {
            params = new AdParams(posId);
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            params.refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo info) {
            params.backUrlInfo = info;
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            params.videoPolicy = policy;
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            params.nativeExpressWidth = width;
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            params.nativeExpressHeight = height;
            return this;
        }

        public AdParams build() {
            return params;
        }
    }
}
