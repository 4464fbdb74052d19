package com.brivonex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

/**
 * What every channel SDK takes from the start: the application, the main activity and its
 * lifecycle.
 */
public interface BaseSDK {
    /**
     * init gets the main activity, while appOnCreate gets the Application before any activity.
     */
    void init(Context context);

    void appOnCreate(Application application);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Returns whether this SDK took the key; SDKMgr ORs the answers of all SDKs.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
