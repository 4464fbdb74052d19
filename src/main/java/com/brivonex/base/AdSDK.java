/*
 * Declares the ad calls a channel answers for the game. Banner and native ads go into a ViewGroup
 * the caller passes and have hide calls; banner, native, video and full-screen shows report back
 * through an LLWCallback.
 */
package com.brivonex.base;

import android.view.ViewGroup;

import com.brivonex.commonlib.LLWApi;

/**
 * The ad calls the game makes on a channel.
 */
public interface AdSDK {
    void showBanner(LLWApi.LLWCallback callback, ViewGroup layout, String typeCode);

    void hideBanner();

    void showInter(String typeCode);

    void showVideo(LLWApi.LLWCallback callback, String typeCode);

    void showSplash();

    void showNative(LLWApi.LLWCallback callback, ViewGroup layout, String typeCode);

    void hideNative();

    void showFullScreen(LLWApi.LLWCallback callback, String typeCode);

    void responseNative(String eventJson);
}
