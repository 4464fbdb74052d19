/*
 * Adapts the app's BaseSDK and AdSDK interfaces to the VivoUnionSDK account SDK and the
 * VivoAdManager ad SDK. Calls must follow an order. appOnCreate must run first with the
 * Application, to start both SDKs using IDs from IDDefine. loadBanner, loadBanner2 and loadNative
 * then register containers. init(activity) stores the activity in the static mActivity and loads
 * every ad format on the UI thread. Show and hide calls delegate to per-format singletons using
 * mActivity, so they depend on init having run. doSdkLogin reports the user's identifiers as JSON,
 * and any key press goes through the exit dialog.
 */
package com.brivonex.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brivonex.base.AdSDK;
import com.brivonex.base.BaseSDK;
import com.brivonex.commonlib.LLWApi;
import com.brivonex.utils.AppUtils;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDK implements BaseSDK,AdSDK {

    private static ThirdSDK _instance = null;

    public static ThirdSDK getInstance() {
        if (null == _instance) {
            _instance = new ThirdSDK();
        }
        return _instance;
    }

    /**
     * Shared by all ad calls below; it stays null until init runs.
     */
    public static Activity mActivity;
    public String TAG = "luck";
    private String mUid = "";
    private ViewGroup mBannerView;
    private ViewGroup mBannerView2;
    private ViewGroup mNativeView;

    /**
     * login starts the flow and the callback receives the result. On success, oaid falls back to
     * the persisted UUID when the OAID is not yet known, and imei falls back to oaid when empty or
     * null. "idfa" carries the same value as "imei". onFinished is called with 1 only on login;
     * logout and cancel just log, so the callback never fires for them.
     */
    public void doSdkLogin(final Activity activity, final LLWApi.LLWCallback callback) {
        VivoUnionSDK.login(activity);
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String nickname, String openid, String authToken) {
                Log.d(TAG, "onVivoAccountLogin: 登录成功");
                String oaid = AppUtils.getInstance().getOAID();
                String imei = AppUtils.getInstance().getImei(activity);
                if (TextUtils.isEmpty(oaid)){
                    oaid = AppUtils.getInstance().getUUID(activity);
                    Log.d(TAG, "uuid:" + oaid);
                }
                if (TextUtils.isEmpty(imei)){
                    imei = oaid;
                }
                JSONObject object = new JSONObject();
                try {
                    object.putOpt("imei",imei);
                    object.putOpt("oaid",oaid);
                    object.putOpt("idfa",imei);
                    object.putOpt("nickname",nickname);
                    object.putOpt("openid",openid);
                    object.putOpt("authToken",authToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFinished(1, object);
                Log.d(TAG, "onVivoAccountLogin: "+object.toString());
            }

            @Override
            public void onVivoAccountLogout(int code) {
                Log.d(TAG, "onVivoAccountLogout: ");
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Log.d(TAG, "onVivoAccountLoginCancel: ");
            }
        });
    }

    @Override
    public void init(Context context) {
        // context must be an Activity; another Context throws ClassCastException.
        mActivity = (Activity) context;
        // On the UI thread the loads run immediately; from any other thread they are queued to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VRewardVideo.getInstance().loadVideo(mActivity);
                VInter.getInstance().loadInter(mActivity);

                // Banner and native ads load only if a container was registered through loadBanner,
                // loadBanner2 or loadNative before init.
                if (mBannerView!=null) VBanner.getInstance().loadBanner(mBannerView,mActivity,IDDefine.BANNERID);

                if (mBannerView2!=null) VBanner2.getInstance().loadBanner2(mBannerView2,mActivity,IDDefine.BANNERID2);

                if (mNativeView!=null) VNative.getInstance().loadNative(mNativeView,mActivity,IDDefine.NativeID);

                // 加载激励视频广告
                VIncentiveVideo.getInstance().loadVideo(mActivity);
            }
        });
    }

    /**
     * Only stores the container; type is ignored. Loading happens in init, so a container
     * registered after init is not loaded until init runs again.
     */
    public void loadBanner(ViewGroup container, String type) {
        mBannerView = container;
    }

    public void loadBanner2(ViewGroup container, String type) {
        mBannerView2 = container;
    }

    public void loadNative(ViewGroup container, String type) {
        mNativeView = container;
    }

    @Override
    public void showBanner(LLWApi.LLWCallback callback,ViewGroup layout, String typeCode) {
        VBanner.getInstance().showBanner(callback,layout,mActivity,typeCode);
    }

    @Override
    public void hideBanner() {
        VBanner.getInstance().hideBanner();
    }

    @Override
    public void showInter(String typeCode) {
        // typeCode is not forwarded; the interstitial uses mActivity only.
        VInter.getInstance().showInter(mActivity);
    }
    /**
     * Uptime in ms of the last accepted showVideo call; rejected calls do not update it.
     */
    private long lastClickTime = 0;
    @Override
    public void showVideo(LLWApi.LLWCallback callback,String typeCode) {
        long now = SystemClock.uptimeMillis();
        // Example: calls at 5000 and 5800 ms give a gap of 800 ≤ 1000, so the second call is
        // rejected with a toast. A call at 6100 is compared with 5000, giving 1100, so it is
        // accepted.
        if (now - lastClickTime <= 1000) {
            ToastUtils.getInstance(mActivity).showShortToast("点击过快，请稍后再试");
            return;
        }
        lastClickTime = now;
        VIncentiveVideo.getInstance().showVideo(callback,mActivity);
    }

    @Override
    public void showSplash() {

    }

    @Override
    public void showNative(LLWApi.LLWCallback callback,ViewGroup layout, String typeCode) {
        // The callback is not forwarded; only the layout, activity and typeCode reach VNative.
        VNative.getInstance().showNative(layout,mActivity,typeCode);
    }

    @Override
    public void hideNative() {
        VNative.getInstance().hideNative();
    }

    @Override
    public void showFullScreen(LLWApi.LLWCallback callback, String typeCode) {
        // callback and typeCode are not forwarded to the interstitial video.
        VInterVideo.getInstance().showInterVideo(mActivity);
    }

    @Override
    public void responseNative(String eventJson) {

    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }



    @Override
    public void appOnCreate(Application application) {
        VivoAdManager vivoAdManager = VivoAdManager.getInstance();
        // Initialisation reports asynchronously. isSuccess becomes true only in suceess, and
        // failure is only logged.
        vivoAdManager.init(application,IDDefine.MediaID,new VInitCallback() {
            @Override
            public void suceess() {
                VOpenLog.d("SDKInit","suceess");
                isSuccess = true;
            }

            @Override
            public void failed(VivoAdError error) {
                VOpenLog.e("SDKInit","failed: "+error.toString());
            }
        });
        // Turns off the ad SDK's own logging after the init call.
        VOpenLog.setEnableLog(false);
        VivoUnionSDK.initSdk(application, IDDefine.ADAPPID, false);
    }

    private boolean isSuccess = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code, not only back, opens the exit dialog, and false is returned whatever the
        // key.
        vExit();
        return false;
    }

    public void vExit(){
        // Only confirming the dialog finishes mActivity; cancelling leaves everything as it was.
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                mActivity.finish();
            }
        });
    }
}
