package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's rewarded video: a load is ready and cached on the main looper; a
 * shown video plays for VIDEO_MILLIS, then completes, verifies the reward and closes.
 */
public class UnifiedVivoRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        handler.post(() -> {
            listener.onAdReady();
            mediaListener.onVideoCached();
        });
    }

    public void showAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow();
            mediaListener.onVideoStart();
        });
        handler.postDelayed(() -> {
            mediaListener.onVideoCompletion();
            listener.onRewardVerify();
            listener.onAdClose();
        }, VIDEO_MILLIS);
    }
}
