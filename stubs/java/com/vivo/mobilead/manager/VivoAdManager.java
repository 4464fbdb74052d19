package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.util.VOpenLog;

/** Stand-in for the vivo ad SDK's manager: init logs the media id and reports success. */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId, final VInitCallback callback) {
        VOpenLog.d("VivoAdManager", "init " + application.getPackageName() + " media " + mediaId);
        new Handler(Looper.getMainLooper()).post(callback::suceess);
    }
}
