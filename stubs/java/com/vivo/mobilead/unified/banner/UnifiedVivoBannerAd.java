package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Stand-in for the vivo ad SDK's banner: a load hands over a blue "AD" box on the main looper,
 * unless the ad is destroyed first.
 */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() ->
                listener.onAdReady(new VivoNativeExpressView(activity, Color.rgb(30, 90, 200), 320, 50)));
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
