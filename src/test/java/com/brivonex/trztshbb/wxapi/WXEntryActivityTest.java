/*
 * Feeds WXEntryActivity SendAuth replies, built as intents from WeChat, and checks what it does
 * with each error code. An OK reply with a code sends one request to the server, stores the
 * returned user with the device IMEI in the userInfo preferences, and finishes. An OK reply with
 * an empty code and no network shows the no-network toast and stores nothing. Denied and cancelled
 * replies finish with no request.
 */
package com.brivonex.trztshbb.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.brivonex.AppTest;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class WXEntryActivityTest extends AppTest {

    /** A SendAuth reply as WeChat sends it, with the checks the WeChat SDK makes. */
    private static Intent reply(int errCode, String code) throws Exception {
        // The response goes into the extras through toBundle, the form the WeChat SDK reads it
        // back from.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The checksum is the lowercase hex MD5 of eight characters cut from the joined content,
        // version, package and fixed text. %032x pads it to 32 digits, keeping leading zeros that
        // BigInteger drops.
        String content = "weixin://sendresp?appid=";
        int sdkVersion = 0x27000D00;
        String pkg = "com.tencent.mm";
        String signed = (content + sdkVersion + pkg + "mMcShCsTr").substring(1, 9);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        String checksum = String.format("%032x", new BigInteger(1, md5));
        // The token key and _mmessage_ extras go beside the response so the activity's WeChat
        // handler accepts the intent as a reply from WeChat.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", checksum.getBytes(StandardCharsets.US_ASCII))
                .putExtra("_wxapi_command_type", 1);
    }

    /**
     * The preferences file that the login result is written to, under the key responseInfo.
     */
    private static SharedPreferences userInfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    @Test
    public void okReplySendsTheCodeAndStoresTheUserWithImei() throws Exception {
        // Sets the IMEI the shadow telephony reports, which must then appear in the stored user.
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(telephony).setImei("861234567890123");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, reply(BaseResp.ErrCode.ERR_OK, "wxcode1")).setup().get();
        // Idles the looper until the activity finishes after the login round trip.
        await(activity::isFinishing);
        JSONObject stored = new JSONObject(userInfo().getString("responseInfo", "{}"));
        assertEquals("861234567890123", stored.getString("imei"));
        assertTrue(stored.getString("nickname").startsWith("wx_"));
        // One request only: the code went to the server once.
        assertEquals(1, server.requestCount());
    }

    @Test
    public void replyWithoutDataStoresNothingAndNoNetworkIsTold() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the activity shows the same text SDKMgr.checkNetConnected shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, reply(BaseResp.ErrCode.ERR_OK, "")).setup().get();
        // The toast is already up straight after setup, before any idling.
        assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
        await(activity::isFinishing);
        // An empty code leaves responseInfo unset.
        assertFalse(userInfo().contains("responseInfo"));
    }

    @Test
    public void deniedAndCancelledRepliesFinishAtOnce() throws Exception {
        // Both codes finish during setup itself, with no waiting.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, reply(errCode, "wxcode2")).setup().get();
            assertTrue(activity.isFinishing());
        }
        // Gives any stray request time to reach the server before asserting zero.
        Thread.sleep(200);
        assertEquals(0, server.requestCount());
    }
}
