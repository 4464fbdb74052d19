/*
 * Loads and shows interstitial ads through a shared instance that is its own SDK listener.
 * showInter plays a ready ad at once, or loads one and lets onAdReady play it while isShow is
 * still set. Nothing reloads after a close, so each later showInter loads on demand.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VInter implements UnifiedVivoInterstitialAdListener {
    public String TAG = "luck";
    public  static Activity mActivity;
    private static VInter _instance;
    public static VInter getInstance(){
        if(_instance == null){
            _instance = new VInter();
        }
        return _instance;
    }
    UnifiedVivoInterstitialAd vivoInterstitialAd;
    private boolean isReady = false,isShow = false;
    private int count = 1;

    public void loadInter(Activity activity){
        Log.d(TAG,"loadInter: ");
        mActivity = activity;
        AdParams.Builder builder = new AdParams.Builder(IDDefine.InterID);

        // Every load is built for IDDefine.InterID, with back-URL info attached to the request.
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com","testabcdteststststststtsst"));
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(),this);
        vivoInterstitialAd.loadAd();

    }
    public void showInter(Activity activity){
        count=1;
        isShow = true;

        if (mActivity == null){
            mActivity = activity;
        }
        // On this path isShow stays true until onAdClose clears it.
        if (isReady){
            vivoInterstitialAd.showAd();
            isReady = false;
            Log.d(TAG, "showInter: 插屏展示");
        }else {
            loadInter(mActivity);
        }
    }


    public void onAdReady(boolean adReady) {
        isReady = true;
        // A load started from showInter plays as soon as it is ready; a load finishing with isShow
        // false only marks isReady for the next showInter.
        if (isShow){
            vivoInterstitialAd.showAd();
            isShow = false;
            isReady = false;
        }
        Log.d(TAG,"onInterAdReady: "+ isReady);
    }

    public void onAdFailed(VivoAdError vivoAdError) {
        Log.d(TAG,"onInterAdFailed: "+ vivoAdError.getCode()+"---"+vivoAdError.getMsg());
        // retry loading a limited number of times after a short delay
        if (count <= 2){
            count++;
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    loadInter(mActivity);
                }
            }, 1000);
        }
    }

    public void onAdClick() {
        Log.d(TAG,"onInterAdClick: ");
    }

    public void onAdShow() {
        Log.d(TAG,"onInterAdShow: ");
    }

    public void onAdClose() {
        Log.d(TAG,"onInterAdClose: ");

        isShow = false;
    }
}
