/*
 * Shows a splash ad at launch, then moves on to the main screen. onCreate loads the ad for
 * IDDefine.SplashID with a 4000 ms fetch timeout. The listener callbacks decide when to leave.
 * With no ad, the activity leaves at once. When the ad is dismissed, it leaves unless the ad was
 * clicked. After a click, it leaves 200 ms later if still in the foreground, otherwise on the next
 * onResume. goToMainActivity starts the next screen, closes the ad and finishes this activity.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class SplashActivity extends Activity implements SplashAdListener{


    private static final String TAG = "luck";
    /**
     * Set on click so that onADDismissed does not leave; leaving then goes through the delayed
     * check or onResume.
     */
    public boolean clicked = false;
    /**
     * True between onPause and onResume; the click handler reads it.
     */
    public boolean paused = false;
    protected VivoSplashAd vivoSplashAd;
    private int mStartedCount = 0;

    private FrameLayout mRoot;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mRoot = findViewById(R.id.root);
        SplashAdParams.Builder builder = new SplashAdParams.Builder(IDDefine.SplashID);
        builder.setFetchTimeout(4000);
        // 广告标题
        builder.setAppTitle("红包大作战");
        // 广告描述
        builder.setAppDesc("红包大作战");
        // 返回链接信息
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12","test"));
        builder.setSplashOrientation(1);
        vivoSplashAd = new VivoSplashAd(this, this, builder.build());
        vivoSplashAd.loadAd();

    }

    @Override
    public void onADPresent() {
        Log.d(TAG, "onADPresent: 广告展示");
    }

    @Override
    public void onADClicked() {
        Log.d(TAG, "onADClicked: 广告被点击");
        clicked = true;
        // If the click opened another screen, onPause has set paused within the 200 ms and leaving
        // is deferred to onResume. Otherwise the activity leaves now.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!paused){
                    goToMainActivity();
                }
            }
        },200);
    }

    @Override
    public void onADDismissed() {
        Log.d(TAG, "onADDismissed: 广告消失");
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        String errorMessage = adError.getADID() + "---" + adError.getErrorCode() + "---" + adError.getErrorMsg();
        Log.d(TAG, "onNoAD: 没有广告" + errorMessage);
        goToMainActivity();
    }

    private void next(){
        if(!clicked){
            goToMainActivity();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStartedCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Returning to this screen after a click ends the splash.
        if(clicked){
            goToMainActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back and home key events so the splash cannot be left by key press.
        if(KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_HOME == keyCode )
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 跳转到主界面
     */
    private void goToMainActivity(){
        Log.d(TAG, "goToMainActivity: ");
        // The target is found by an intent filter whose action equals the package name. If none
        // matches, startActivity throws ActivityNotFoundException.
        startActivity(new Intent().setAction(this.getPackageName()));
        if(vivoSplashAd != null){
            vivoSplashAd.close();
        }
        this.finish();
    }
}
