package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the vivo account SDK: login signs in a local account of this device and app, and
 * exit asks in a dialog.
 */
public class VivoUnionSDK {
    private static final Map<Activity, VivoAccountCallback> callbacks = new WeakHashMap<>();
    private static String appId;

    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        callbacks.put(activity, callback);
    }

    /** Delivers the account on the main looper to the callback registered for the activity by then. */
    public static void login(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            VivoAccountCallback callback = callbacks.get(activity);
            if (callback == null) return;
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            String openid = UUID.nameUUIDFromBytes((appId + ":" + device).getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            callback.onVivoAccountLogin("vivo_" + openid.substring(0, 8), openid, UUID.randomUUID().toString());
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
