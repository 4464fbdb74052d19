/*
 * Runs a second banner slot with its own ad id and singleton, placed by a top margin near the
 * bottom of the screen instead of by gravity. Unlike the first banner, isShow starts true, so the
 * first load made by loadBanner2 shows itself as soon as onAdReady fires. onAdReady then clears
 * isShow, so later loads, such as the one onAdClose starts, stay hidden until showBanner2 sets the
 * flag again. Failed loads are retried through onAdFailed, using one counter that showBanner2
 * resets.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivonex.commonlib.LLWApi;
import com.brivonex.utils.AppUtils;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;

public class VBanner2 implements UnifiedVivoBannerAdListener {
    public String TAG = "luck";
    /**
     * Static and overwritten by each loadBanner2; showBanner2 only fills it when it is null.
     */
    public  static Activity mActivity;
    private static VBanner2 _instance;
    public static VBanner2 getInstance(){
        if(_instance == null){
            _instance = new VBanner2();
        }
        return _instance;
    }
    UnifiedVivoBannerAd mUnifiedVivoBannerAd;
    private ViewGroup viewContainer;
    private View bannerView;
    private LLWApi.LLWCallback mCallback;
    private int count = 1;
    /**
     * isShow starts true so that the very first load becomes visible without any showBanner2 call.
     */
    private boolean isReady = false ,isShow = true;
    private float screenHeight,screenWidth;


    /**
     * Besides starting the request, this measures the screen; the margins set in showBanner2 and
     * onAdReady read those sizes.
     */
    public void loadBanner2(ViewGroup container, Activity activity, String adId){
        Log.d(TAG,"loadBanner2: "+ adId);
        viewContainer = container;
        mActivity = activity;
        viewContainer.setVisibility(View.GONE);
        if (bannerView != null){
            viewContainer.removeView(bannerView);
        }
        AdParams.Builder builder = new AdParams.Builder(adId);


        builder.setRefreshIntervalSeconds(30);

        if (mUnifiedVivoBannerAd != null) mUnifiedVivoBannerAd.destroy();
        mUnifiedVivoBannerAd = new UnifiedVivoBannerAd(mActivity,builder.build(),this);
        mUnifiedVivoBannerAd.loadAd();

        screenHeight = AppUtils.getInstance().getScreenSize(mActivity,AppUtils.HEIGHT);
        screenWidth = AppUtils.getInstance().getScreenSize(mActivity,AppUtils.WIDTH);

    }

    /**
     * container and activity are taken only when no activity is stored yet; later calls reuse the
     * container of the previous load.
     */
    public void showBanner2(LLWApi.LLWCallback callback, ViewGroup container, Activity activity, String adId){
        mCallback = callback;
        count = 1;
        isShow = true;
        if (mActivity == null){
            mActivity = activity;
            viewContainer = container;
        }
        Log.d(TAG,"showBanner2: ");
        if (viewContainer.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The top margin is 92% of screenHeight: a height of 2400 gives (int) 2208.0 = 2208.
            // If no load has run yet, screenHeight is still 0 here and the margin is 0; onAdReady
            // sets the margin again once loadBanner2 has measured the screen.
            if (screenHeight/screenWidth > 1.8888888888888888){
                layoutParams.setMargins(0, (int) (screenHeight* 0.92), 0, 0);
            }else {
                layoutParams.setMargins(0, (int) (screenHeight* 0.92), 0, 0);
            }

            viewContainer.setLayoutParams(layoutParams);
        }
        if (viewContainer.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);


            if (screenHeight/screenWidth > 1.8888888888888888){
                layoutParams.setMargins(0, (int) (screenHeight* 0.92), 0, 0);
            }else {
                layoutParams.setMargins(0, (int) (screenHeight* 0.92), 0, 0);
            }
            viewContainer.setLayoutParams(layoutParams);
        }
        // A loaded banner is revealed now; otherwise loadBanner2 runs, and onAdReady shows the
        // result because isShow was just set.
        if (bannerView != null){
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.bringToFront();
        }else {
            loadBanner2(viewContainer,mActivity,IDDefine.BANNERID2 );
        }
    }

    public void hideBanner2(){
        Log.d("luck","hideBanner2:");
        // With isShow false, a load still pending when onAdReady fires is added to the container
        // but left hidden.
        isShow = false;
        if (bannerView != null){
            viewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same dp-to-pixel rounding as the first banner: 40 dp at density 3.0 gives 120.5,
     * which truncates to 120.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    @Override
    public void onAdShow() {
        Log.d("luck","onBanner2AdShow:广告展示");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        String errStr = vivoAdError.getCode() + "---" + vivoAdError.getMsg() +"---" + IDDefine.BANNERID2;

        Log.d("luck","onBanner2AdFailed: "+ errStr );
        // retry loading a limited number of times after a short delay
        if (count <= 2){
            count++;
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    loadBanner2(viewContainer,mActivity,IDDefine.BANNERID2 );
                }
            }, 1000);
        }
    }

    @Override
    public void onAdReady(View view) {
        bannerView = view;
        // The view is attached even when hidden, so a later showBanner2 only needs to change the
        // container's visibility.
        viewContainer.addView(bannerView);

        isReady = true;
        if (isShow){
            if (viewContainer.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (screenHeight/screenWidth > 1.8888888888888888){
                    layoutParams.setMargins(0, (int) (screenHeight* 0.92), 0, 0);
                }else {
                    layoutParams.setMargins(0, (int) (screenHeight* 0.92), 0, 0);
                }
                viewContainer.setLayoutParams(layoutParams);
            }
            if (viewContainer.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);

                if (screenHeight/screenWidth > 1.8888888888888888){
                    layoutParams.setMargins(0, (int) (screenHeight* 0.92), 0, 0);
                }else {
                    layoutParams.setMargins(0, (int) (screenHeight* 0.92), 0, 0);
                }
                viewContainer.setLayoutParams(layoutParams);
            }
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.bringToFront();
            // Cleared after showing once, so the next reload, for example after a close, does not
            // appear on its own.
            isShow = false;
        }
        Log.d("luck","onBanner2AdReady:广告准备");
    }

    @Override
    public void onAdClick() {
        Log.d("luck","onBannerAdClick:广告点击");
        // The first load shows itself before any showBanner2 has stored a callback.
        if (mCallback != null) mCallback.onFinished(1,new JSONObject());
    }

    @Override
    public void onAdClose() {
        Log.d("luck","onBanner2AdClose: 广告关闭");
        // isShow is not touched here; it is already false after the first onAdReady unless
        // showBanner2 has run again, and that flag decides whether the reload appears.
        loadBanner2(viewContainer,mActivity,IDDefine.BANNERID2 );
    }
}
