/*
 * Shows and hides one banner ad inside a caller-supplied container, through a shared instance that
 * is also the SDK listener. showBanner sets isShow and either reveals a banner that is already
 * loaded or calls loadBanner. The SDK then answers through onAdReady, which adds the view and
 * shows it only while isShow is true, or through onAdFailed, which schedules a retry. hideBanner
 * and onAdClose clear isShow, and onAdClose starts a fresh load so a banner is ready for the next
 * showBanner.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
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

public class VBanner implements UnifiedVivoBannerAdListener {
    public String TAG = "luck";
    /**
     * Static, so it is shared across instances; loadBanner overwrites it on each load, while
     * showBanner only fills it when it is still null.
     */
    public  static Activity mActivity;
    private static VBanner _instance;
    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static VBanner getInstance(){
        if(_instance == null){
            _instance = new VBanner();
        }
        return _instance;
    }
    UnifiedVivoBannerAd mUnifiedVivoBannerAd;
    private ViewGroup viewContainer;
    private View bannerView;
    private LLWApi.LLWCallback mCallback;
    private int count = 1;
    private boolean isReady = false ,isShow = false;
    private float screenHeight,screenWidth;
    private double y = 0.1;

    public void loadBanner(ViewGroup container, Activity activity, String adId){
        Log.d(TAG,"loadBanner: "+ adId);
        viewContainer = container;
        mActivity = activity;
        // The container stays hidden until onAdReady decides to show it, and the old banner view
        // is removed so that only the new one gets added.
        viewContainer.setVisibility(View.GONE);
        if (bannerView != null){
            viewContainer.removeView(bannerView);
        }
        AdParams.Builder builder = new AdParams.Builder(adId);
        builder.setRefreshIntervalSeconds(30);

        // Passing this as listener means every outcome of this load arrives in onAdReady,
        // onAdFailed or onAdClose below. The previous ad is destroyed so it stops refreshing.
        if (mUnifiedVivoBannerAd != null) mUnifiedVivoBannerAd.destroy();
        mUnifiedVivoBannerAd = new UnifiedVivoBannerAd(mActivity,builder.build(),this);
        mUnifiedVivoBannerAd.loadAd();

        screenHeight = AppUtils.getInstance().getScreenSize(mActivity,AppUtils.HEIGHT);
        screenWidth = AppUtils.getInstance().getScreenSize(mActivity,AppUtils.WIDTH);

    }

    /**
     * The container and activity arguments are used only when no activity is stored yet; otherwise
     * the container from the previous load is reused.
     */
    public void showBanner(LLWApi.LLWCallback callback, ViewGroup container, Activity activity, String adId){
        count = 1;
        isShow = true;
        mCallback = callback;
        if (mActivity == null){
            mActivity = activity;
            viewContainer = container;
        }
        // Only RelativeLayout and FrameLayout parents get new layout params; a parent of any other
        // type leaves the container's existing params in place.
        if (viewContainer.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            viewContainer.setLayoutParams(layoutParams);
        }
        if (viewContainer.getParent() instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

// 设置居中底部对齐
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            viewContainer.setLayoutParams(layoutParams);
        }
        Log.d(TAG,"showBanner: "+ screenHeight+screenWidth);
        // A banner that is already loaded is revealed at once; otherwise a load starts, and
        // onAdReady shows the result because isShow was set above.
        if (bannerView != null){
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.bringToFront();
        }else {
            loadBanner(viewContainer,mActivity,IDDefine.BANNERID );
        }
    }

    public void hideBanner(){
        Log.d("luck","hideBanner:");
        // Clearing isShow also keeps a load still in flight hidden when it arrives; with no banner
        // yet, the container is already GONE from loadBanner.
        isShow = false;
        if (bannerView!=null){
            viewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels with the stored activity's density, rounding half up: 50 dp at density
     * 2.75 gives 137.5 + 0.5 = 138.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    public void onAdShow() {
        Log.d("luck","onBannerAdShow:广告展示");
    }

    public void onAdFailed(VivoAdError vivoAdError) {
        String errStr = vivoAdError.getCode() + "---" + vivoAdError.getMsg() +"---" + IDDefine.BANNERID;

        Log.d("luck","onBannerAdFailed: "+ errStr );
        // retry loading a limited number of times after a short delay
        if (count <= 2){
            count++;
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    loadBanner(viewContainer,mActivity,IDDefine.BANNERID );
                }
            }, 1000);
        }
    }

    public void onAdReady(View view) {
        bannerView = view;

        Log.d(TAG,"bannerView: ");
        // The view is always attached, but the container keeps the GONE state set by loadBanner
        // unless isShow is true.
        viewContainer.addView(bannerView);

        isReady = true;
        // isShow is not cleared here, so a later load, such as a retry, also shows itself until
        // hideBanner or onAdClose clears the flag.
        if (isShow){
            if (viewContainer.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                viewContainer.setLayoutParams(layoutParams);
            }
            if (viewContainer.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);


// 设置居中底部对齐
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                viewContainer.setLayoutParams(layoutParams);
            }
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.bringToFront();
        }
        Log.d("luck","onBannerAdReady:广告准备"+ isShow );
    }

    public void onAdClick() {
        Log.d("luck","onBannerAdClick:广告点击");

        // Reports a click to the callback stored by the last showBanner, as code 1 with an empty
        // JSON object.
        mCallback.onFinished(1,new JSONObject());
    }

    public void onAdClose() {
        Log.d("luck","onBannerAdClose: 广告关闭");
        // isShow is cleared before reloading, so the replacement banner is added hidden and waits
        // for the next showBanner.
        isShow = false;
        loadBanner(viewContainer,mActivity,IDDefine.BANNERID );
    }
}
