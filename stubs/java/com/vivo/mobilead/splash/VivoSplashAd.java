/*
 * The params are ignored; close clears every pending post of this handler, so neither present nor
 * dismiss fires after it.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Stand-in for the vivo ad SDK's splash: presents at once as a full-screen "AD" box over the
 * activity, then removes that box and dismisses after SHOW_MILLIS.
 */
public class VivoSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final SplashAdListener listener;
    private VivoNativeExpressView adView;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            Configuration screen = activity.getResources().getConfiguration();
            adView = new VivoNativeExpressView(activity, Color.rgb(40, 140, 70), screen.screenWidthDp, screen.screenHeightDp);
            activity.addContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
        });
        handler.postDelayed(() -> {
            removeAdView();
            listener.onADDismissed();
        }, SHOW_MILLIS);
    }

    public void close() {
        handler.removeCallbacksAndMessages(null);
        removeAdView();
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
