/*
 * Each setter writes into the single instance the Builder made, and build returns that instance,
 * so setter calls after build still change it.
 */
package com.vivo.mobilead.splash;

import com.vivo.mobilead.model.BackUrlInfo;

/** Stand-in for the vivo ad SDK: what a splash request asks for. */
public class SplashAdParams {
    public final String posId;
    public int fetchTimeout;
    public String appTitle;
    public String appDesc;
    public BackUrlInfo backUrlInfo;
    public int orientation;

    private SplashAdParams(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final SplashAdParams params;

        public Builder(String posId) {
            params = new SplashAdParams(posId);
        }

        public Builder setFetchTimeout(int timeout) {
            params.fetchTimeout = timeout;
            return this;
        }

        public Builder setAppTitle(String title) {
            params.appTitle = title;
            return this;
        }

        public Builder setAppDesc(String desc) {
            params.appDesc = desc;
            return this;
        }

        public Builder setBackUrlInfo(BackUrlInfo info) {
            params.backUrlInfo = info;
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
