/*
 * Receives WeChat's reply to a login request. onCreate passes the launching intent to the WeChat
 * API, which calls back into onResp. A successful SendAuth reply sends its code, with the game and
 * channel ids, to a server userInfo endpoint while a non-cancellable spinner is shown. The reply's
 * data object, with an added imei field, is saved as "responseInfo" in the "userInfo" preferences,
 * and the activity finishes. Any other reply type or error code simply finishes. A second path,
 * getAccessToken followed by the two-argument getUserInfo, exchanges the code with WeChat directly
 * and stores the raw reply under the same key; onResp does not use it.
 */
package com.brivonex.trztshbb.wxapi;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.brivonex.base.SDKMgr;
import com.brivonex.config.LLWConfig;
import com.brivonex.wechat.IDDefine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;
    private static final String TAG = "sdkdev";
    /**
     * Assigned only in the getAccessToken callback.
     */
    private String openid;
    private String unionid;
    private ProgressBar progressBar;
    private ProgressDialog mProgressDialog;
    /**
     * Set only in createProgressDialog. The server callback passes it to getIMEI, which works
     * because getUserInfo creates the dialog first.
     */
    private WXEntryActivity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument turns off WeChat's signature check for this API instance.
        iwxapi= WXAPIFactory.createWXAPI(this, IDDefine.WxAppId,false);
        // handleIntent delivers the intent to onReq or onResp with this activity as the handler.
        iwxapi.handleIntent(getIntent(),this);
    }

    private void createProgressDialog() {
        mContext=this;
        mProgressDialog = new ProgressDialog(mContext);
        // 设置进度条风格，风格为圆形，旋转的
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 标题
        mProgressDialog.setTitle("提示");
        // 设置ProgressDialog 提示信息
        mProgressDialog.setMessage("登录中，请稍后");
        // 设置ProgressDialog 是否可以按退出按钮取消
        mProgressDialog.setCancelable(false);
        // Neither the back key nor an outside touch closes the dialog; only the network callbacks
        // dismiss it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Only auth replies are handled; anything else just finishes the activity.
        if(baseResp instanceof SendAuth.Resp){
            switch (baseResp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    String code=((SendAuth.Resp)baseResp).code;
                    // The request is asynchronous, so checkNetConnected runs at once without
                    // waiting for the user info.
                    getUserInfo(code);
                    SDKMgr.getInstance().checkNetConnected();
                    Log.d(TAG, ""+code.toString());
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //用户拒绝授权
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }else{
            finish();
        }
    }

    /**
     * Below Lollipop it needs READ_PHONE_STATE and reads getDeviceId. Otherwise it calls getImei
     * by reflection. Any exception, such as a missing method or a denied permission, is caught and
     * leaves the "" default.
     */
    public String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return imei;
                } else {
                    imei = tm.getDeviceId();
                }
            } else {

               final Method method = tm.getClass().getMethod("getImei");
                 imei = (String) method.invoke(tm);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Sends the WeChat code to the server; the callbacks dismiss the dialog and finish the
     * activity.
     */
    private void getUserInfo(String code) {
        createProgressDialog();
        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("https://www.sdkhost.example/weixin/userInfo");
        stringBuffer.append("?gameId=");
        stringBuffer.append(LLWConfig.GAMEID);
        stringBuffer.append("&channelId=");
        stringBuffer.append(LLWConfig.CHANNELID);
        stringBuffer.append("&code=");
        // The code is appended without URL encoding.
        stringBuffer.append(code);
        Log.d(TAG, stringBuffer.toString());

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request requestOne = new Request.Builder()
                .url(stringBuffer.toString())
                .get()
                .build();
        Call call = okHttpClient.newCall(requestOne);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
                // Both steps run on OkHttp's background thread, not the main thread.
                finish();
                mProgressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result=response.body().string();
                Log.d(TAG, "onResponse: "+result);
                String imei;
                // Below M the stored imei is "0". At M or above getIMEI is called, which on those
                // versions always takes the reflection branch.
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M){
                    imei=getIMEI(mContext);
                    Log.d(TAG, "imei:"+imei);
                }else{
                    imei="0";
                }
//获取用户基本信息
                Log.d("tester123", "onResponse: "+result);
                try {
                    SharedPreferences.Editor savedata = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                    JSONObject jsonObject=new JSONObject(result);
                    // optJSONObject returns null when "data" is missing or not an object. Nothing
                    // is saved then, but the activity still finishes.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        // putOpt ignores a null value, so a null from the reflective getImei call
                        // adds no field.
                        data.putOpt("imei",imei);
                        savedata.putString("responseInfo", data.toString());
                        savedata.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
                mProgressDialog.dismiss();
            }
        });

    }

    /**
     * Asks WeChat for an access token and openid, then fetches the profile with the two-argument
     * getUserInfo.
     */
    private void getAccessToken(String code) {
        createProgressDialog();
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append("https://api.weixin.qq.com/sns/oauth2/access_token");
        stringBuffer.append("?appid=");
        stringBuffer.append(IDDefine.WxAppId);
        stringBuffer.append("&secret=");
        stringBuffer.append(IDDefine.WxSecret);
        stringBuffer.append("&code=");
        stringBuffer.append(code);
        stringBuffer.append("&grant_type=authorization_code");
        // the URL carries the app secret, so only the endpoint is logged
        Log.d(TAG, "https://api.weixin.qq.com/sns/oauth2/access_token");

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request requestOne = new Request.Builder()
                .url(stringBuffer.toString())
                .get()
                .build();
        Call call = okHttpClient.newCall(requestOne);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: ");
                finish();
                mProgressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result=response.body().string();
                Log.d(TAG, "onResponse: "+result);
                // If parsing fails, both values stay null and are still passed on, which puts
                // "null" into the next query string.
                String access_token= null;
                openid= null;
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    access_token = jsonObject.getString("access_token");
                    openid=jsonObject.getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                getUserInfo(access_token,openid);
            }
        });
    }

    private void getUserInfo(String access_token, String openid) {
        // Token and openid are joined into the query as plain text without encoding.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call callOne = okHttpClient.newCall(request);
        callOne.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("tester12", "onFailure: ");
                finish();
                mProgressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result=response.body().string();
//获取用户基本信息
                Log.d("tester123", "onResponse: "+result);
                SharedPreferences.Editor savedata = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
                // The full raw reply is stored here, unlike the server path, which stores only
                // data plus imei; both write the same key, so the later write wins.
                savedata.putString("responseInfo", result);
                savedata.commit();
                finish();
                mProgressDialog.dismiss();
            }
        });
    }
}
