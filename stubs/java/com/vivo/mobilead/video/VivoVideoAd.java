package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.video.VideoAdListener;

/**
 * Stand-in for the vivo ad SDK's older video ad: a load succeeds and caches on the main looper; a
 * shown video plays for VIDEO_MILLIS, then completes, verifies the reward and closes.
 */
public class VivoVideoAd {
    public static final long VIDEO_MILLIS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoAdListener listener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            listener.onAdLoad();
            listener.onVideoCached();
        });
    }

    public void showAd(Activity activity) {
        handler.post(listener::onVideoStart);
        handler.postDelayed(() -> {
            listener.onVideoCompletion();
            listener.onRewardVerify();
            listener.onVideoCloseAfterComplete();
        }, VIDEO_MILLIS);
    }
}
