/*
 * Plays rewarded video ads through a singleton that is its own ad listener and reports each
 * outcome to the LLWApi callback passed to showVideo. loadVideo creates and loads a new video ad,
 * onAdLoad marks it ready, and showVideo plays it once or, if none is ready, shows a notice and
 * loads one. Only a close after completion with the completion flag set reports 1; other closes
 * report -1 and show a notice. Load failures and video errors retry after one second under
 * separate limits on one shared counter, and network errors reload at once.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.brivonex.commonlib.LLWApi;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import org.json.JSONObject;

/**
 * 激励视频广告
 */

public class VRewardVideo implements VideoAdListener{
    public String TAG = "luck";
    private static VRewardVideo _instance;

    public static VRewardVideo getInstance() {
        if(_instance==null) {
            _instance = new VRewardVideo();
        }

        return _instance;
    }

    // 获取Activity
    public static Activity mActivity;
    /**
     * Shared by onAdFailed, which retries while count <= 5, and onVideoError, which retries while
     * count <= 2; showVideo resets it to 1.
     */
    private int count = 1;
    private boolean isReady = false;
    /**
     * Set once the video plays to the end, and cleared when its success is reported.
     */
    private boolean isCompletion = false;
    /**
     * Replaced on every showVideo call; the close callbacks report through it, so a show must have
     * run first.
     */
    private LLWApi.LLWCallback mCallback;
    VivoVideoAd mVivoVideoAd;

    public void loadVideo(Activity activity) {
        mActivity = activity;
        VideoAdParams.Builder builder = new VideoAdParams.Builder(IDDefine.VideoIDRedbag);
        // Each load replaces the ad object, so a show plays the one from the latest load.
        mVivoVideoAd = new VivoVideoAd(mActivity, builder.build(), this);
        mVivoVideoAd.loadAd();
    }

    public void showVideo(LLWApi.LLWCallback callback, Activity activity) {
        count = 1;
        if (mActivity == null) {
            mActivity = activity;
        }
        mCallback = callback;
        if (isReady) {
            mVivoVideoAd.showAd(mActivity);
            // One show per load: a new ad is loaded only after a rewarded close, on errors, or by
            // a later show that finds none ready.
            isReady = false;
        } else {
            ToastUtils.getInstance(mActivity).showShortToast("广告正在准备中");
            // Only loads; the video plays on a later showVideo once onAdLoad has set the flag.
            loadVideo(mActivity);
        }
    }

    @Override
    public void onAdLoad() {
        isReady = true;
        Log.d(TAG, "onVideoAdLoad: "+isReady);
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onAdFailed(String msg) {
        Log.d(TAG, "onVideoAdFailed: "+msg);
        // From a fresh count of 1, load failures get five delayed retries (count 1 to 6); a count
        // already raised by video errors leaves fewer.
        if(count <= 5){
            count = count + 1;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() { public void run() {
                loadVideo(mActivity);
            } }, 1000);
        }
    }

    @Override
    public void onVideoStart() {
        Log.d(TAG, "onVideoStart: ");
    }

    @Override
    public void onVideoCompletion() {
        isCompletion = true;
        Log.d(TAG, "onVideoCompletion: "+isCompletion);
    }

    @Override
    public void onVideoClose(int position) {
        Log.d(TAG, "onVideoAdClose: ");
        // Closed before the end: no reward, as for an incomplete video below.
        mCallback.onFinished(-1, new JSONObject());
        ToastUtils.getInstance(mActivity).showShortToast("观看完整视频才能获取奖励");
    }

    @Override
    public void onVideoCloseAfterComplete() {
        Log.d(TAG, "onVideoCloseAfterComplete: " );
        // Example: onVideoCompletion sets the flag, then this close reports 1, clears the flag and
        // preloads the next ad; without the flag it reports -1 and does not reload.
        if(isCompletion){
            isCompletion = false;
            mCallback.onFinished(1, new JSONObject());
            loadVideo(mActivity);
        }else{
            mCallback.onFinished(-1, new JSONObject());
            ToastUtils.getInstance(mActivity).showShortToast("观看完整视频才能获取奖励");
        }
    }

    @Override
    public void onRewardVerify() {
    }

    @Override
    public void onVideoError(String msg) {
        Log.d(TAG, "onVideoError: "+msg);
        // Only two retries from a fresh count; a count already raised by load failures leaves
        // fewer or none.
        if(count <= 2){
            count = count + 1;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    loadVideo(mActivity);
                }
            }, 1000);
        }
    }

    @Override
    public void onFrequency() {
        Log.d(TAG, "onFrequency: ");
    }

    @Override
    public void onNetError(String msg) {
        Log.d(TAG, "onNetError: "+msg);
        ToastUtils.getInstance(mActivity).showShortToast("请检查网络是否正常");
        // Reloads at once, without the delay or counter used for the other failures.
        loadVideo(mActivity);
    }

    @Override
    public void onRequestLimit() {
        Log.d(TAG, "onRequestLimit: ");
    }

}
