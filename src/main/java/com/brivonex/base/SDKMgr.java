/*
 * Fans the app's lifecycle out to a fixed array of channel SDKs, the vivo one and then the
 * tracking one, through the BaseSDK interface. It also keeps the latest Context for the network
 * check. GameApplication calls appOnCreate at process start; MainActivity then calls init and
 * onCreate, and forwards each later lifecycle callback, key press and permission result.
 */
package com.brivonex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.brivonex.utils.AppUtils;
import com.brivonex.vivo.IDDefine;
import com.brivonex.vivo.ToastUtils;

/**
 * Hands the application, the main activity and its lifecycle to each of the channel's SDKs.
 */
public class SDKMgr {
    private static SDKMgr _instance = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SDKMgr getInstance() {
        if (null == _instance) {
            _instance = new SDKMgr();
        }
        return _instance;
    }

    /**
     * Both SDK singletons are fetched when SDKMgr is built, and every forwarded call visits them
     * in this order.
     */
    private final BaseSDK[] mSDKs = {
            com.brivonex.vivo.ThirdSDK.getInstance(),
            com.brivonex.trackingiosdk.ThirdSDK.getInstance()
    };
    /**
     * Holds the Application after appOnCreate and the Activity after init. checkNetConnected reads
     * it, so calling that before either of them throws NullPointerException.
     */
    private Context mContext;

    public void appOnCreate(Application application) {
        mContext = application;
        for (BaseSDK sdk : mSDKs) {
            sdk.appOnCreate(application);
        }
    }

    public void init(Activity activity) {
        mContext = activity;
        // The IP lookup starts before the SDKs init. The OAID lookup runs only when the vivo
        // IDDefine.VOAID flag is on.
        AppUtils.getInstance().initIp();
        if (IDDefine.VOAID) {
            AppUtils.getInstance().initOAID(activity);
        }
        for (BaseSDK sdk : mSDKs) {
            sdk.init(activity);
        }
    }

    public void onCreate(Activity activity) {
        for (BaseSDK sdk : mSDKs) {
            sdk.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        for (BaseSDK sdk : mSDKs) {
            sdk.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (BaseSDK sdk : mSDKs) {
            sdk.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (BaseSDK sdk : mSDKs) {
            sdk.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (BaseSDK sdk : mSDKs) {
            sdk.onDestroy(activity);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each SDK sees the key even after another has handled it, since |= does not
        // short-circuit. The result is true if any SDK returned true.
        boolean handled = false;
        for (BaseSDK sdk : mSDKs) {
            handled |= sdk.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BaseSDK sdk : mSDKs) {
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Tells the user when there is no network connection.
     */
    public void checkNetConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo (no active network) and an unconnected one both show the no-network
        // toast.
        if (info == null || !info.isConnected()) {
            ToastUtils.getInstance(mContext).showShortToast("网络未连接，请检查网络设置");
        }
    }
}
