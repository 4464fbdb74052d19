/*
 * Each call writes one info line formed as its name followed by Arrays.toString of its arguments,
 * e.g. setEvent[start], and sends nothing.
 */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import java.util.Arrays;

/** Stand-in for Reyun Tracking: each call is recorded in the log under the tag "Tracking". */
public class Tracking {
    private static final String TAG = "Tracking";
    private static Application application;

    private static void record(String call, Object... args) {
        Log.i(TAG, call + Arrays.toString(args));
    }

    public static void setDebugMode(boolean debug) {
        record("setDebugMode", debug);
    }

    public static void initWithKeyAndChannelId(Application app, String appKey, String channelId) {
        application = app;
        record("initWithKeyAndChannelId", appKey, channelId);
    }

    /** The device's Android ID, once init has given the application. */
    public static String getDeviceId() {
        return application == null ? null
                : Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("setRegisterWithAccountID", accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("setLoginSuccessBusiness", accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        record("setPayment", transactionId, paymentType, currencyType, amount);
    }

    public static void setAdShow(String platform, String adId, String success) {
        record("setAdShow", platform, adId, success);
    }

    public static void setAdClick(String platform, String adId) {
        record("setAdClick", platform, adId);
    }

    public static void setEvent(String event) {
        record("setEvent", event);
    }

    public static void exitSdk() {
        record("exitSdk");
    }
}
