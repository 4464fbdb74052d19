/*
 * Drives login through ThirdSDK on a Robolectric MainActivity and checks the JSON the callback
 * gets: code 1, an oaid that is either AppUtils' OAID or, with IDDefine.VOAID off, the persisted
 * UUID beginning "uuid", an imei equal to the idfa, a 32-character openid and a nickname beginning
 * "vivo_".
 */
package com.brivonex.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivonex.AppTest;
import com.brivonex.trztshbb.MainActivity;
import com.brivonex.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {
    /**
     * Written by the login callback, so they stay 0 and null if it never fires.
     */
    private int code;
    private JSONObject data;

    private MainActivity loginOnMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThirdSDK.getInstance().doSdkLogin(main, (code, data) -> {
            this.code = code;
            this.data = data;
        });
        // Drains the main looper so callbacks posted there, such as the account login's, run
        // before any assertion reads code or data.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void loginCallsBackWithTheSignedInAccount() throws Exception {
        loginOnMain();
        assertEquals(1, code);
        String oaid = AppUtils.getInstance().getOAID();
        assertFalse(oaid.isEmpty());
        assertEquals(oaid, data.getString("oaid"));
        assertEquals(data.getString("imei"), data.getString("idfa"));
        // An openid of 32 fits a name-based UUID with its four dashes stripped, 36 - 4 = 32.
        assertEquals(32, data.getString("openid").length());
        assertTrue(data.getString("nickname").startsWith("vivo_"));
        assertFalse(data.getString("authToken").isEmpty());
    }

    @Test
    public void withoutOaidTheAccountCarriesThePersistedUuid() throws Exception {
        IDDefine.VOAID = false;
        MainActivity main = loginOnMain();
        assertEquals(AppUtils.getInstance().getUUID(main), data.getString("oaid"));
        assertTrue(data.getString("oaid").startsWith("uuid"));
    }
}
