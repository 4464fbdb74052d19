package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.splash.SplashAdListener;

/** Stand-in for the vivo ad SDK's splash: presents at once, then dismisses after SHOW_MILLIS. */
public class VivoSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SplashAdListener listener;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(listener::onADPresent);
        handler.postDelayed(listener::onADDismissed, SHOW_MILLIS);
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
    }
}
