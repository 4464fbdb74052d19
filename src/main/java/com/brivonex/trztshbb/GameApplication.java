/*
 * At process start, before any activity exists, hands the Application to every channel SDK through
 * SDKMgr.
 */
package com.brivonex.trztshbb;

import android.app.Application;

import com.brivonex.base.SDKMgr;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SDKMgr.getInstance().appOnCreate(this);
    }
}
