/*
 * Loads and plays one rewarded video at a time, through a shared instance that acts as both the ad
 * listener and the media listener. showVideo plays the ad only when onAdReady or onVideoCached has
 * marked it ready; otherwise it shows a toast and starts a load, and the caller must call
 * showVideo again. onRewardVerify marks the reward, and onAdClose reports it to the stored
 * callback and immediately loads the next video.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.brivonex.commonlib.LLWApi;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VIncentiveVideo implements UnifiedVivoRewardVideoAdListener, MediaListener {
    public String TAG = "luck";
    public  static Activity mActivity;
    private static VIncentiveVideo _instance;
    public static VIncentiveVideo getInstance(){
        if(_instance == null){
            _instance = new VIncentiveVideo();
        }
        return _instance;
    }

    private LLWApi.LLWCallback mCallback;
    private boolean isReady = false;
    /**
     * Set to 1 by onAdClick and sent as isAdClick in the close result when IDDefine.popularValue
     * is true.
     */
    private int isAdClick = 0;
    private boolean isReward = false;
    private int count =1;
    private UnifiedVivoRewardVideoAd mUnifiedVivoRewardVideoAd =null;


    public void loadVideo(Activity activity){
        mActivity = activity;

        Log.d(TAG,"loadVideo: "+ mUnifiedVivoRewardVideoAd);
        // The old ad object is dropped, not destroyed, before a new one is built for
        // IDDefine.VideoIDRedbag.
        if (mUnifiedVivoRewardVideoAd != null){
            mUnifiedVivoRewardVideoAd = null;
        }
        AdParams.Builder builder = new AdParams.Builder(IDDefine.VideoIDRedbag);

        mUnifiedVivoRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), this);
        mUnifiedVivoRewardVideoAd.setMediaListener(this);
        mUnifiedVivoRewardVideoAd.loadAd();

    }
    public void showVideo(LLWApi.LLWCallback callback, Activity activity){
        count = 1;
        mCallback = callback;
        if (mActivity == null){
            mActivity = activity;
        }
        // isReady is cleared as soon as the ad is shown, so a second showVideo before the reload
        // from onAdClose completes falls into the load branch.
        if (isReady){
            mUnifiedVivoRewardVideoAd.showAd(mActivity);
            isReady =false;
        }else {
            ToastUtils.getInstance(mActivity).showShortToast("广告正在准备中");
            loadVideo(mActivity);
        }
    }


    @Override
    public void onAdReady() {
        isReady = true;
        Log.d(TAG,"onVideoAdReady:激励视频准备 ");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.d(TAG,"onVideoAdFailed: " + vivoAdError);
        // retry loading a limited number of times after a short delay
        if (count <= 2){
            count++;
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    loadVideo(mActivity);
                }
            }, 1000);
        }
    }


    @Override
    public void onAdClick() {
        isAdClick = 1;
        Log.d(TAG,"onVideoAdClick: ");
    }

    @Override
    public void onAdShow() {

        Log.d(TAG,"onVideoAdShow: ");
    }

    @Override
    public void onAdClose() {
        Log.d(TAG,"onVideoAdClose: "+ isReward);

        // The result code is 1 when onRewardVerify fired during this view and -1 otherwise;
        // isReward is cleared only after a rewarded close.
        if (IDDefine.popularValue){
            JSONObject obj = new JSONObject();
            try {
                obj.putOpt("isAdClick",isAdClick);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isReward){
                mCallback.onFinished(1,obj);
                // isAdClick is reset only on this rewarded path of the popularValue branch.
                isAdClick = 0;
                isReward = false;
            }else {
                mCallback.onFinished(-1,obj);
            }
        }else {
            if (isReward){
                mCallback.onFinished(1,new JSONObject());
                isReward = false;
            }else {
                mCallback.onFinished(-1,new JSONObject());
            }
        }
        // Reloading right after the close keeps a video ready for the next showVideo.
        loadVideo(mActivity);
    }


    @Override
    public void onRewardVerify() {
        Log.d(TAG,"onRewardVerify: 视频播放完成");
        isReward = true;
    }

    @Override
    public void onVideoStart() {
        Log.d(TAG,"onVideoVideoStart: ");
    }

    @Override
    public void onVideoPause() {
        Log.d(TAG,"onVideoPause: ");
    }

    @Override
    public void onVideoPlay() {
        Log.d(TAG,"onVideoPlay: ");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        Log.d(TAG,"onVideoError: "+ vivoAdError);
        if (count <= 2){
            count++;
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    loadVideo(mActivity);
                }
            }, 1000);
        }
    }

    @Override
    public void onVideoCompletion() {
        Log.d(TAG,"onVideoCompletion: ");
    }

    @Override
    public void onVideoCached() {
        // A cached video also counts as ready, so showVideo can play it even if onAdReady has not
        // been seen.
        isReady = true;
        Log.d(TAG,"onVideoCached: ");
    }
}
