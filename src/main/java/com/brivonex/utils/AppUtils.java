/*
 * Provides shared device, network and display helpers through one lazily created instance. Some
 * identifiers are cached in instance fields. The Android ID is cached on its first non-null read.
 * The OAID is cached when the listener registered by initOAID fires, and the public IP when the
 * asynchronous request in initIp completes. Until those callbacks run, getOAID and getIp return
 * null, so callers must call the init methods early and handle null. The generated UUID is kept in
 * SharedPreferences and survives restarts. The remaining helpers are stateless: JSON lookup, HTTP
 * download, reflective getter calls, screen metrics, dp/px conversion, asset reading and Build
 * fields.
 */
package com.brivonex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AppUtils {
    private static AppUtils _instance = null;

    private boolean isUser = true;
    public static Activity mActivity;
    /**
     * Selector values for the type argument of getScreenSize; 0 picks width and 1 picks height.
     */
    public static final int WIDTH = 0;

    public static final int HEIGHT = 1;

    public static final int PERMISSIONREQUESTCODE = 100;

    Button cancel;
    Button ok;
    CheckBox checkBox;
    TextView tv_xy;
    TextView tv_ys;
    TextView user_intimity;
    TextView user_title;

    /**
     * Created on first call; every caller then shares this one object and therefore the cached
     * Android ID, OAID and IP fields.
     */
    public static AppUtils getInstance() {
        if (null == _instance) {
            _instance = new AppUtils();
        }
        return _instance;
    }

    private String mAndroidId;

    /**
     * Only a non-null result is cached, so a null result is fetched again on the next call. Once
     * cached, the value is returned even when a different context is passed.
     */
    public String getAndroidId(Context context) {
        if (this.mAndroidId == null) {
            this.mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return this.mAndroidId;
    }

    /**
     * def is returned only when adInfoList is empty. When it is non-empty but not valid JSON, or
     * lacks the key, the result is "" rather than def. For example, getAdId("{\"banner\":\"x\"}",
     * "splash", "d") returns "". A null adInfoList throws NullPointerException at isEmpty.
     */
    public String getAdId(String adInfoList, String name, String def) {
        String adId = def;
        if (!adInfoList.isEmpty()) {
            try {
                adId = new JSONObject(adInfoList).getString(name);
            } catch (Exception e) {
                e.printStackTrace();
                adId = "";
            }
        }
        return adId;
    }

    /**
     * Preference file name and key under which getUUID stores the generated id.
     */
    private String SPNAME = "commonlib";
    private String SPUUID = "uuid";

    /**
     * @Description 生成唯一id
     */
    public String getUUID(Activity activity) {
        String result = "";
        SharedPreferences sharedPre = activity.getSharedPreferences(SPNAME, Context.MODE_PRIVATE);
        // A missing key yields "", so the length check below treats absent and empty alike and
        // generates a new id.
        result = sharedPre.getString(SPUUID, "");
        if (result.length() <= 0) {
            result = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = activity.getSharedPreferences(SPNAME, Context.MODE_PRIVATE).edit();
            editor.putString(SPUUID, result);
            // commit writes synchronously, so the id is on disk before this call returns and later
            // calls read the same value.
            editor.commit();
        }
        // Only the bare UUID is stored, and the "uuid" prefix is added on each call. Repeat calls
        // therefore return the same string: "uuid" followed by the 36-character UUID.
        return String.format("uuid%s", result);
    }

    /**
     * Reads the whole response body into memory. Only a 4000 ms connect timeout is set here. A
     * non-success HTTP status makes getInputStream throw IOException. On the Android main thread,
     * the network call throws NetworkOnMainThreadException, so this must run on a background
     * thread.
     */
    public byte[] getFile(String url) throws IOException {
        URL mUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(4000);
        InputStream inputStream = connection.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len = 0;
        try {
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            while ((len = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
            connection.disconnect();
        }
        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Builds a JavaBean getter name from the field name, for example "userName" becomes
     * "getUserName", then calls that public no-argument method. Any failure is logged and gives
     * null: a missing method, an empty fieldName (which makes substring throw), or an exception
     * inside the getter. So null cannot be told apart from a getter that returned null.
     */
    public Object getFieldValueByName(String fieldName, Object o) {
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getMethod(getter);
            return method.invoke(o);
        } catch (Exception e) {
            Log.e("ricardo", e.toString());
            return null;
        }
    }

    /**
     * Returns pixel size from the default display's metrics. Any type other than WIDTH or HEIGHT
     * logs an error and returns 0.
     */
    public int getScreenSize(Activity activity, int type) {
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        if (type == WIDTH) {
            return screenWidth;
        } else if (type == HEIGHT) {
            return screenHeight;
        } else {
            Log.e("ricardo", "type数值不符合!");
            return 0;
        }
    }

    /*
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)  dp转换为px
     * */
    public int Dp2Px(int dpValue, Context mContext) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel. For example,
        // 10 dp at density 3.0 gives 30.5, which becomes 30.
        return (int) (dpValue * scale + 0.5f);
    }

    /*
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp   px转换为dp
     * */

    public int Px2Dp(int pxValue, Context mContext) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Same rounding in reverse. For example, 100 px at density 2.625 gives 38.095 + 0.5 =
        // 38.595, which becomes 38.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Starts as "undefined" and falls back to ANDROID_ID when getDeviceId returns an empty or null
     * value. Any exception is printed, including a SecurityException when the phone-state
     * permission is not granted. In that case, whatever value imei held at that point is returned.
     */
    public String getImei(Activity activity) {
        String imei = "undefined";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            imei = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                imei = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            Log.d("ricardo", "imei:" + imei);
            method.invoke(telephonyManager, 1);
            method.invoke(telephonyManager, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    private String mOaid;

    /**
     * InitSdk reports through the listener, so mOaid is set only when OnSupport runs. When
     * idSupplier is null, nothing is stored and getOAID keeps returning null. ThirdSDK falls back
     * to a UUID in that case.
     */
    public void initOAID(Activity activity) {
        try {
            MdidSdkHelper.InitSdk(activity, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        return;
                    }
                    String oaid = idSupplier.getOAID();
                    String vaid = idSupplier.getVAID();
                    String aaid = idSupplier.getAAID();
                    mOaid = oaid;
                    // Used only for the two debug log lines below.
                    String idProvider = "support: " + (isSupport ? "true" : "false") + "\n" + "OAID: " + oaid + "\n" + "VAID: " + vaid + "\n" + "AAID: " + aaid + "\n";
                    Log.d("ricardo", "apputils adidsupport " + idProvider);
                    Log.d("ricardo", "OnSupport: " + oaid + idSupplier);
                }
            });
        } catch (Exception e) {
            Log.d("ricardo", String.format("oaid error: %s", e.getMessage()));
        }
    }

    public String getOAID() {
        return mOaid;
    }


    /**
     * 打开assets下的文件并读取里面的内容。
     */
    public String getOriginalFundData(Context context, String name) {
        String jsonStr = null;
        try {
            InputStream inS = context.getAssets().open(name);
            jsonStr = convertStreamToString(inS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }


    /**
     * 将输入流转换成String字符串。
     */
    private String convertStreamToString(InputStream inputStream) {
        String returnString = null;
        try {
            // The "\\A" delimiter matches only the start of input, so next() returns the entire
            // stream as one token. An empty stream makes hasNext false and leaves the result null.
            Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                returnString = scanner.next();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnString;
    }


    private String mIp;

    /**
     * Fires an asynchronous OkHttp GET to a public IP-lookup endpoint and returns at once. mIp is
     * written on OkHttp's callback thread. Failures are ignored, so mIp stays null.
     */
    public void initIp() {
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url("http://pv.sohu.com/cityjson?ie=utf-8")
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    if (result.contains("var returnCitySN =")) {
                        // Index 19 skips the 19-character prefix "var returnCitySN = " so that the
                        // text handed to JSONObject begins at the object.
                        String temp = result.substring(19);
                        JSONObject object = new JSONObject(temp);
                        // optString gives "" when "cip" is absent, so mIp can become an empty
                        // string rather than null.
                        String cip = object.optString("cip");
                        Log.d("ricardo", "cip: " + cip);
                        mIp = cip;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Null until the request started by initIp has succeeded.
     */
    public String getIp() {
        return mIp;
    }

    /**
     * 获取手机系统版本
     */
    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机品牌
     */
    public String getDeviceBrand() {
        return Build.BRAND;
    }
}
