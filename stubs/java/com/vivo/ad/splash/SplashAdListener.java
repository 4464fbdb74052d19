package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

/** Stand-in for the vivo ad SDK: splash events. */
public interface SplashAdListener {
    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onNoAD(AdError adError);
}
