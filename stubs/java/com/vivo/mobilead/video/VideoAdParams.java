package com.vivo.mobilead.video;

/** Stand-in for the vivo ad SDK: what an older video request asks for. */
public class VideoAdParams {
    public final String posId;

    private VideoAdParams(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        public VideoAdParams build() {
            return new VideoAdParams(posId);
        }
    }
}
