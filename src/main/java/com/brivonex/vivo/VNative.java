/*
 * Manages one native express ad shown inside a container view supplied by the caller, through a
 * singleton that also receives the ad's events. loadNative stores the container and Activity,
 * hides the container, reads the screen height and requests an ad, and onAdReady puts the returned
 * view into the container and marks it ready. showNative reads a vertical position from a JSON
 * string, places the container in its parent at a top margin derived from the screen height, and
 * makes it visible, or starts a load when no ad is ready. Closing the ad empties the container and
 * loads a new one, and failed loads retry after one second.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivonex.utils.AppUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.json.JSONObject;

/**
 * 原生广告
 */

public class VNative implements UnifiedVivoNativeExpressAdListener {
    public String TAG = "luck";
    private static VNative _instance;
    private UnifiedVivoNativeExpressAd nativeExpressAd;

    public static VNative getInstance() {
        if (_instance == null) {
            _instance = new VNative();
        }
        return _instance;
    }

    // 获取Activity
    public static Activity mActivity;
    /**
     * Holds the ad view; loadNative hides it and only showNative makes it visible.
     */
    private ViewGroup mNative;
    /**
     * Starting from 1 with the check count <= 2, a show call allows two delayed retries of a
     * failed load, as count goes 1, 2, 3.
     */
    private int count = 1;
    private boolean isRegister = true;
    private boolean isReady = false;
    /**
     * Read from the "y" key of showNative's JSON; only the exact value 0.5 picks the centred
     * placement, and any other value picks the lower one.
     */
    private double parentHeight = 0.1;
    /**
     * Stays 0 until the first loadNative; the top margins in showNative are fractions of it.
     */
    private int screenHeight;

    //加载系列方法
    public void loadNative(ViewGroup view, Activity activity, String id) {
        //获取Native
        mNative = view;
        // Raised above its siblings now but kept hidden until an ad is ready and showNative runs.
        mNative.bringToFront();
        mNative.setVisibility(View.GONE);

        //获取Activity
        mActivity = activity;

        //获取屏幕高度
        screenHeight = AppUtils.getInstance().getScreenSize(mActivity,AppUtils.HEIGHT);

        AdParams.Builder builder = new AdParams.Builder(id);
        // Asks for an express ad 360 wide and 250 high; each load replaces any earlier ad object.
        builder.setVideoPolicy(2);
        builder.setNativeExpressWidth(360);
        builder.setNativeExpressHegiht(250);
        nativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity,builder.build(),this);
        nativeExpressAd.loadAd();
    }

    //显示系列方法
    public void showNative(ViewGroup view, Activity activity, String data) {
        count = 1;

        //获取Activity
        if (mActivity == null) {
            // The view argument is used only when no Activity was stored yet; otherwise the
            // container from the last load is kept and the argument is ignored.
            mActivity = activity;
            mNative = view;
        }

        //解析广告位
        if(!data.isEmpty()){
            try {
                JSONObject json = new JSONObject(data);
                parentHeight = json.getDouble("y");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //显示广告
        if (isReady) {
            // Only RelativeLayout and FrameLayout parents get new layout params; with any other
            // parent the container keeps its current ones.
            if(mNative.getParent() instanceof RelativeLayout){
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                if(parentHeight == 0.5){    //0.5&&0.5 在中央
                    rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // Example: on a 2000-pixel-high screen the centred ad gets a top margin of 800
                    // and the lower one 1200.
                    rlParams.topMargin = (int) (screenHeight * 0.4);
                }else{    //0.1&&0.9 在底部
                    rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rlParams.topMargin = (int) (screenHeight * 0.6);
                }
                mNative.setLayoutParams(rlParams);
            }

            if( mNative.getParent() instanceof FrameLayout){
                FrameLayout.LayoutParams frParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                if(parentHeight == 0.5){    //0.5&&0.5 在中央
                    frParams.gravity = Gravity.CENTER_HORIZONTAL;
                    frParams.setMargins(0, (int) (screenHeight * 0.4), 0, 0);
                }else{    //0.1&&0.9 在底部
                    // The lower placement here also asks for bottom gravity, on top of the same 60
                    // percent top margin.
                    frParams.gravity = Gravity.BOTTOM|Gravity.CENTER;
                    frParams.setMargins(0, (int) (screenHeight * 0.6), 0, 0);
                }
                mNative.setLayoutParams(frParams);
            }
            mNative.setVisibility(View.VISIBLE);
        } else {
            // Only loads; the container stays hidden until showNative is called again after
            // onAdReady.
            loadNative(mNative,mActivity, IDDefine.NativeID);
        }
    }

    //隐藏广告位
    public void hideNative() {
        // Does nothing before the first ready ad, when mNative may still be null.
        if (isReady) {
            mNative.setVisibility(View.GONE);
        }
    }

    // 原生广告加载成功
    @Override
    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
        Log.d(TAG, "onNativeAdReady: 原生准备");
        // Emptying the container first keeps at most one ad view in it; the view is added while
        // the container is still hidden.
        mNative.removeAllViews();
        mNative.addView(vivoNativeExpressView);
        isReady = true;
    }

    // 原生广告加载失败
    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.d(TAG, "onNativeAdFailed: " + vivoAdError.getCode() + "---" + vivoAdError.getMsg());
        if (count <= 2) {
            count = count + 1;
            // new Handler() binds to the calling thread's Looper, so this callback must arrive on
            // a thread that has one.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    loadNative(mNative, mActivity,  IDDefine.NativeID);
                }
            }, 1000);
        }
    }

    // 原生广告点击回调
    @Override
    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        Log.d(TAG, "onNativeAdClick: " + vivoNativeExpressView.toString());
    }

    // 原生广告展示回调
    @Override
    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
        Log.d(TAG, "onNativeAdShow: " + vivoNativeExpressView.toString());
    }

    // 原生广告关闭回调
    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        Log.d(TAG, "onNativeAdClose: " + vivoNativeExpressView.toString());
        // Clearing the flag makes a later showNative load instead of showing an empty container.
        isReady = false;
        mNative.removeAllViews();
        // Drops the closed ad and loads a replacement at once, while loadNative hides the empty
        // container.
        if(nativeExpressAd!=null){
            nativeExpressAd = null;
            loadNative(mNative,mActivity,IDDefine.NativeID);
        }
    }
}
