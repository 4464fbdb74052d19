package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;

/** Stand-in for the vivo ad SDK's native ad: a load hands over an orange "AD" box of the asked size. */
public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdReady(new VivoNativeExpressView(activity,
                Color.rgb(230, 120, 20), params.nativeExpressWidth, params.nativeExpressHeight)));
    }
}
