/*
 * Decides at run time, from a server reply, whether to use the Tracking analytics SDK. On init, if
 * the game-report flag is "true", it sends device and game identifiers to a report endpoint. A
 * reply with data.report equal to 0 sets mReport and initialises Tracking with the appKey and
 * channelId from that reply. mReport then guards later Tracking calls: the delayed register and
 * login reports, ad show and click, custom events, exit on destroy and payment. Payment needs a
 * second server check under a ".second" channel, and register and pay are marked in
 * "trackingioreport" preferences so later calls skip them.
 */
package com.brivonex.trackingiosdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.brivonex.base.BaseSDK;
import com.brivonex.base.MarketSDK;
import com.brivonex.config.LLWConfig;
import com.brivonex.utils.AppUtils;
import com.reyun.tracking.sdk.Tracking;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSDK implements BaseSDK, MarketSDK {
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static ThirdSDK _instance;
    private Activity mActivity;
    private String TAG = "sdkdev";
    /**
     * False until the init reply carries report 0, so Tracking calls made before then, or after a
     * failed request, are skipped.
     */
    private boolean mReport = false;
    private String url = "https://www.sdkhost.example/ad_monitor/TIO";
    /**
     * Bound to the Looper of the thread that constructs the singleton, and the delayed register
     * and login runnable runs on that thread.
     */
    private Handler reportHandler = new Handler();

    public static ThirdSDK getInstance() {
        if(_instance == null) {
            _instance = new ThirdSDK();
        }
        return _instance;
    }

    @Override
    public void init(Context context) {
        // The cast means init must get an Activity; any other Context throws ClassCastException.
        mActivity = (Activity) context;
        // This is a string comparison, so only the exact text "true" starts the report.
        if (IDDefine.GameReport.equals("true")){
            if (mActivity != null){
                doReportGameEnter(mActivity);
            }
        }
    }


    /**
     * Asks the server whether tracking should be on. The reply is handled on OkHttp's background
     * thread, so mReport changes some time after this method returns.
     */
    public void doReportGameEnter(final Activity activity) {
        if (activity != null) {
            final String oaid = AppUtils.getInstance().getOAID();
            final String imei = AppUtils.getInstance().getImei(activity);
            String tempOaid= "";
            // Identifier fallback: an empty OAID is replaced by the UUID, and an empty IMEI by
            // that OAID value. For example, with no IMEI and no OAID, the same UUID is sent as
            // both imei and oaid.
            if (TextUtils.isEmpty(oaid)) {
                tempOaid = AppUtils.getInstance().getUUID(activity);
                Log.d(TAG, "uuid:" + tempOaid);
            } else {
                tempOaid=oaid;
            }
            String tempImei = "";
            if (TextUtils.isEmpty(imei)) {
                tempImei = tempOaid;
            } else {
                tempImei=imei;
            }
            String ip = AppUtils.getInstance().getIp();
            // Values are inserted without URL encoding; idfa is always empty and system is always
            // "android".
            String requestUrl=String.format("%s?imei=%s&oaid=%s&idfa=%s&gameId=%s&channelId=%s&ip=%s&system=%s&version=%s",url,tempImei,tempOaid,"",LLWConfig.GAMEID,LLWConfig.CHANNELID,ip,"android",LLWConfig.VERSION);
            Log.d(TAG, "doReportGameEnter:调用成功 ");
            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(requestUrl)
                    .get()
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr=response.body().string();
                    try {
                        JSONObject responseJson = new JSONObject(responseStr);
                        // getJSONObject throws when "data" is missing. The catch below handles
                        // that and leaves mReport unchanged.
                        JSONObject data = responseJson.getJSONObject("data");
                        // A ret of -1 returns before mReport is written, so an earlier value stays
                        // in place.
                        int ret = responseJson.optInt("ret");
                        if (ret == -1){
                            return;
                        }
                        // A missing "report" defaults to -1, which counts as off; only 0 turns
                        // tracking on.
                        int report = data.optInt("report", -1);
                        mReport = report == 0;
                        String channelId = data.optString("channelId");
                        String appKey = data.optString("appKey");
                        if (mReport){
                            Tracking.setDebugMode(false);//关闭Debug开关
                            // This uses the appKey and channelId from the server reply, not from
                            // local config.
                            Tracking.initWithKeyAndChannelId(activity.getApplication(), appKey, channelId);//初始化 appkey和渠道ID
                            reportTrackingio();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }
    private void reportTrackingio(){//app激活    game_register：游戏注册
        // Waits one second after the reply, then sends register and then login on reportHandler's
        // thread.
        reportHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reporttioRegister();
                reporttioActive();
            }
        },1000);
    }

    @Override
    public void reportRegister() {


    }

    @Override
    public void reportActive() {

    }

    @Override
    public void appOnCreate(Application app) {

    }
    @Override
    public void onCreate(Activity activity) {
        // This uses mActivity, not the parameter, so init must already have run. It also uses the
        // configured key and channel instead of the values the server returned.
        Tracking.initWithKeyAndChannelId(mActivity.getApplication(), IDDefine.APPKEY, LLWConfig.CHANNELID);
    }
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // Tracking is exited only if it was started through the server decision.
        if (mReport) {
            Tracking.exitSdk();//退出
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){}

    private void reporttioRegister() {
        if (mReport) {
            if (mActivity != null) {
                // The register flag lives in "trackingioreport"; the "" default keeps equals safe
                // when the key is absent.
                String register = mActivity.getSharedPreferences("trackingioreport", Context.MODE_PRIVATE).getString("register", "");
                if (register.equals("registered")) {
                    return;
                }
                // The Tracking device id also serves as the account id.
                Tracking.setRegisterWithAccountID(Tracking.getDeviceId());//跟踪注册用户
                SharedPreferences.Editor editor = mActivity.getSharedPreferences("trackingioreport", Context.MODE_PRIVATE).edit();
                editor.putString("register", "registered");
                // commit writes synchronously, so the flag is stored before the method returns.
                editor.commit();
            }
        }
    }

    private void reporttioActive() {
        if (mReport) {
            // No stored flag here, so login is reported on every reportTrackingio run.
            Tracking.setLoginSuccessBusiness(Tracking.getDeviceId());//跟踪登录用户
        }
    }

    /**
     * Repeats the identifier fallback from doReportGameEnter but uses a separate channel, so the
     * server can decide on payment separately from install tracking.
     */
    private void checkReportPay() {
        final String imei = AppUtils.getInstance().getImei(mActivity);

        final String oaid = AppUtils.getInstance().getOAID();
        String tempOaid;
        if (TextUtils.isEmpty(oaid)) {
            tempOaid = AppUtils.getInstance().getUUID(mActivity);
            Log.d(TAG, "uuid:" + tempOaid);
        } else {
            tempOaid=oaid;
        }
        String tempImei ;
        if (TextUtils.isEmpty(imei)) {
            tempImei = tempOaid;
        } else {
            tempImei=imei;
        }
        String ip = AppUtils.getInstance().getIp();
        // For example, channel "1001" is sent as "1001.second".
        String channelId = LLWConfig.CHANNELID + ".second";
        String requestUrl = String.format("%s?imei=%s&oaid=%s&idfa=%s&gameId=%s&channelId=%s&ip=%s&system=%s&version=%s", url, tempImei, tempOaid, "", LLWConfig.GAMEID, channelId, ip, "android", LLWConfig.VERSION);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(requestUrl)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                try {
                    JSONObject responseJson = new JSONObject(responseStr);
                    JSONObject data = responseJson.getJSONObject("data");
                    int ret = responseJson.optInt("ret");
                    if (ret == -1) {
                        return;
                    }
                    int report = data.optInt("report", -1);
                    // This is a local value only; a report other than 0 here does not switch off
                    // mReport.
                    boolean isReport = report == 0;
                    if (isReport) {
                        doReportPay();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void reportPay() {
        // Two gates apply: mReport from init, then the asynchronous ".second" check before
        // anything is sent.
        if (mReport){
            checkReportPay();
        }
    }


    private void doReportPay() {
        // Runs on OkHttp's callback thread. A stored "pay" value means the payment was already
        // reported, so it returns.
        String reportPay = mActivity.getSharedPreferences("trackingioreport", Context.MODE_PRIVATE).getString("reportPay", "");
        if (reportPay.equals("pay")) {
            return;
        }
        // The transaction id is the current time in milliseconds; method, currency and amount are
        // fixed values, not parameters.
        Tracking.setPayment("" + System.currentTimeMillis(), "alipay", "CNY", 5.00f);
        SharedPreferences.Editor editor = mActivity.getSharedPreferences("trackingioreport", Context.MODE_PRIVATE).edit();
        editor.putString("reportPay", "pay");
        editor.commit();
    }


    public void reportAdShow(String scenarios, String eventHandle) {
        if (mReport){
            // The third argument is always "1".
            Tracking.setAdShow(scenarios, eventHandle, "1");
        }
    }

    public void reportAdClick(String scenarios, String eventHandle) {
        // The if has no braces, so it guards only the setAdClick call.
        if (mReport)
        Tracking.setAdClick(scenarios, eventHandle);
    }

    public void setEvent(String event){
        if (mReport)
            Tracking.setEvent(event);//跟踪自定义事件
    }
}
