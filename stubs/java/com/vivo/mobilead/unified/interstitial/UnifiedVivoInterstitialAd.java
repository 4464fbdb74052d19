/*
 * Activity and params are ignored; loadVideoAd and showVideoAd call the media listener, so
 * setMediaListener must come first.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's interstitial: loads succeed on the main looper (a video also
 * reports cached); a shown video plays for VIDEO_MILLIS, then completes and closes.
 */
public class UnifiedVivoInterstitialAd {
    public static final long VIDEO_MILLIS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        handler.post(() -> listener.onAdReady(true));
    }

    public void showAd() {
        handler.post(listener::onAdShow);
    }

    public void loadVideoAd() {
        handler.post(() -> {
            listener.onAdReady(true);
            mediaListener.onVideoCached();
        });
    }

    public void showVideoAd(Activity activity) {
        handler.post(() -> {
            listener.onAdShow();
            mediaListener.onVideoStart();
        });
        handler.postDelayed(() -> {
            mediaListener.onVideoCompletion();
            listener.onAdClose();
        }, VIDEO_MILLIS);
    }
}
