package com.vivo.ad.video;

/** Stand-in for the vivo ad SDK: events of the older video ad. */
public interface VideoAdListener {
    void onAdLoad();

    void onVideoCached();

    void onAdFailed(String msg);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();

    void onRewardVerify();

    void onVideoError(String msg);

    void onFrequency();

    void onNetError(String msg);

    void onRequestLimit();
}
