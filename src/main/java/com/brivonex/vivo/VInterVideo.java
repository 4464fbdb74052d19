/*
 * Loads and shows one interstitial video ad through a lazily created singleton that also listens
 * for the ad's load and media events. loadInterVideo builds a new ad object each time and starts a
 * video load, onVideoCached marks it ready, and showInterVideo either plays that ad or starts
 * another load. Closing the ad or a playback error starts a new load. Failed loads retry after one
 * second a limited number of times, counted in count, which each show call resets; the Activity is
 * kept in a static field shared by all calls.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * 插屏视频广告
 */

public class VInterVideo implements UnifiedVivoInterstitialAdListener, MediaListener {
    public String TAG = "luck";
    private static VInterVideo _instance;
    UnifiedVivoInterstitialAd vivoInterstitialAd;

    /**
     * Not synchronized; the first call creates the instance, and every later call and callback
     * shares its ready flag and retry counter.
     */
    public static VInterVideo getInstance() {
        if(_instance==null) {
            _instance = new VInterVideo();
        }
        return _instance;
    }

    // 获取Activity
    public static Activity mActivity;
    /**
     * Set only by onVideoCached and cleared as soon as the ad is shown, so each load allows one
     * show.
     */
    private boolean isReady = false;
    /**
     * Starting from 1 with the check count <= 5, a show call allows five delayed retries of a
     * failed load, as count goes from 1 to 6.
     */
    private int count = 1;


    UnifiedVivoInterstitialAd vivoInterstitialVideoAd;

    public void loadInterVideo(Activity activity) {
        Log.d(TAG, "loadInterVideo: 插屏视频准备");
        mActivity = activity;
        AdParams.Builder builder = new AdParams.Builder(IDDefine.InterID);
        BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
        builder.setBackUrlInfo(backUrlInfo);
        // Every load replaces the ad object, so showInterVideo plays the one from the most recent
        // load.
        vivoInterstitialVideoAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), this);
        vivoInterstitialVideoAd.setMediaListener(this);
        vivoInterstitialVideoAd.loadVideoAd();
    }

    public void showInterVideo(Activity activity){
        count = 1;
        // An Activity already stored by loadInterVideo takes precedence over the one passed here.
        if (mActivity == null) {
            mActivity = activity;
        }
        if (isReady) {
            vivoInterstitialVideoAd.showVideoAd(mActivity);
            isReady = false;
            Log.d(TAG, "showInterVideo: 插屏视频展示");
        } else {
            // Nothing is shown when this load finishes; the caller must call showInterVideo again
            // once the video is cached.
            loadInterVideo(mActivity);
        }
    }


    // 插屏广告加载成功
    @Override
    public void onAdReady(boolean adReady) {
        Log.d(TAG, "onInterAdReady: "+isReady);
    }

    // 插屏广告加载失败
    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.d(TAG, "onInterAdFailed: "+vivoAdError.getCode()+"---"+vivoAdError.getMsg());
        if(count <= 5){
            count = count + 1;
            // new Handler() binds to the calling thread's Looper, so this callback must arrive on
            // a thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() { public void run() {
                loadInterVideo(mActivity);
            } }, 1000);
        }
    }

    // 插屏广告点击回调
    @Override
    public void onAdClick() {
        Log.d(TAG, "onInterAdClick: ");
    }

    // 插屏广告展示回调
    @Override
    public void onAdShow() {
        Log.d(TAG, "onInterAdShow: ");
    }

    // 插屏广告关闭回调
    @Override
    public void onAdClose() {
        Log.d(TAG, "onInterAdClose: ");
        // Loads the next ad as soon as this one closes, so a later show can find it ready.
        loadInterVideo(mActivity);
    }

    // 广告素材文件开始
    @Override
    public void onVideoStart() {
        Log.d(TAG, "onInterVideoStart: ");
    }

    // 广告素材文件暂停
    @Override
    public void onVideoPause() {
        Log.d(TAG, "onInterVideoPause: ");
    }

    // 广告素材文件继续播放
    @Override
    public void onVideoPlay() {
        Log.d(TAG, "onInterVideoPlay: ");
    }

    // 广告素材文件播放错误
    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        Log.d(TAG, "onInterVideoError: "+vivoAdError.getCode()+"---"+vivoAdError.getMsg());
        loadInterVideo(mActivity);
    }

    // 广告素材文件播放完毕
    @Override
    public void onVideoCompletion() {
        Log.d(TAG, "onInterVideoCompletion:");
    }


    // 视频广告加载成功
    @Override
    public void onVideoCached() {
        // Readiness comes from the cache callback, not onAdReady, so only a fully cached video is
        // ever shown.
        isReady = true;
        Log.d(TAG, "onVideoCached: 插屏视频加载成功");
    }
}
