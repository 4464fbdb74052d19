/*
 * Checks AppUtils' device identifiers, lookups and helpers against Robolectric's shadows and the
 * server AppTest starts. The UUID is made once and kept. The IMEI falls back to the Android ID and
 * becomes undefined without phone-state permission. The IP and OAID arrive from their lookups. The
 * rest covers ad-ID JSON parsing, asset and reflective reads, a byte download and dp/px conversion
 * for a fixed screen.
 */
package com.brivonex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brivonex.AppTest;
import com.bun.miitmdid.core.MdidSdkHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class AppUtilsTest extends AppTest {
    private final AppUtils utils = AppUtils.getInstance();
    /**
     * A new activity is built for each test, since JUnit makes a fresh instance per test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void uuidIsMadeOnceAndKept() {
        String uuid = utils.getUUID(activity);
        // 40 characters: the 4-character uuid prefix plus the 36 of a hyphenated UUID. The second
        // call returns the same text, so it is stored.
        assertTrue(uuid.startsWith("uuid"));
        assertEquals(36 + 4, uuid.length());
        assertEquals(uuid, utils.getUUID(activity));
    }

    @Test
    public void imeiFallsBackToTheAndroidIdAndIsUndefinedWhenDenied() {
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(telephony).setDeviceId("861234567890123");
        // A device id wins. With it null, the Android ID is used; with READ_PHONE_STATE denied,
        // the result is the literal undefined.
        assertEquals("861234567890123", utils.getImei(activity));
        shadowOf(telephony).setDeviceId(null);
        assertEquals("a1b2c3d4e5f60718", utils.getImei(activity));
        assertEquals("a1b2c3d4e5f60718", utils.getAndroidId(activity));
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("undefined", utils.getImei(activity));
    }

    @Test
    public void ipAndOaidArriveFromTheirLookups() throws Exception {
        utils.initIp();
        // The IP is fetched in the background, so the test idles until it is set; the server
        // answers with the loopback address.
        await(() -> utils.getIp() != null);
        assertEquals("127.0.0.1", utils.getIp());

        String[] deviceOaid = new String[1];
        MdidSdkHelper.InitSdk(activity, false, (support, supplier) -> deviceOaid[0] = supplier.getOAID());
        // The device OAID is read straight from the helper first. getOAID is null before initOAID
        // and equals it right after, with no idling, so the helper's callback ran inside the call.
        assertNull(utils.getOAID());
        utils.initOAID(activity);
        assertEquals(deviceOaid[0], utils.getOAID());
    }

    @Test
    public void adIdFromAJsonListWithItsDefaults() {
        // A key present in the JSON gives its value and an empty string gives the default, but
        // text that is not JSON gives an empty string, not the default.
        assertEquals("9001", utils.getAdId("{\"banner\":\"9001\"}", "banner", "def"));
        assertEquals("def", utils.getAdId("", "banner", "def"));
        assertEquals("", utils.getAdId("not json", "banner", "def"));
    }

    @Test
    public void assetsFileGetterAndDownload() throws Exception {
        // The asset is read whole, trailing newline included; a missing asset gives null.
        assertEquals("{\"fund\":\"8.80\"}\n", utils.getOriginalFundData(activity, "fund.json"));
        assertNull(utils.getOriginalFundData(activity, "missing.json"));

        // The name is resolved by invoking a method for it. packageName gives the package and an
        // unknown name gives null. first on an empty LinkedList throws, which is logged once under
        // ricardo as an InvocationTargetException and gives null.
        assertEquals("com.brivonex.trztshbb", utils.getFieldValueByName("packageName", activity));
        assertNull(utils.getFieldValueByName("noSuchField", activity));
        assertNull(utils.getFieldValueByName("first", new LinkedList<>()));
        assertEquals(1, logs("ricardo", "java.lang.reflect.InvocationTargetException"));

        // A local MockWebServer serves one body. getFile returns its bytes unchanged, and finally
        // shuts the server down even on failure.
        MockWebServer files = new MockWebServer();
        files.enqueue(new MockResponse().setBody("file body"));
        files.start();
        try {
            assertArrayEquals("file body".getBytes(StandardCharsets.UTF_8), utils.getFile(files.url("/f.bin").toString()));
        } finally {
            files.shutdown();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-440dpi")
    public void screenSizeAndDpConversions() {
        // At 440 dpi the density is 2.75, so the width is 360 × 2.75 = 990 px and the height 640 ×
        // 2.75 = 1760 px. Type 2 gives 0.
        assertEquals(990, utils.getScreenSize(activity, AppUtils.WIDTH));
        assertEquals(1760, utils.getScreenSize(activity, AppUtils.HEIGHT));
        assertEquals(0, utils.getScreenSize(activity, 2));
        // Results are rounded, not truncated: 10 dp is 27.5 px, so 28; 1 dp is 2.75, so 3; 28 px
        // is 10.18 dp, so 10.
        assertEquals(28, utils.Dp2Px(10, activity));
        assertEquals(3, utils.Dp2Px(1, activity));
        assertEquals(10, utils.Px2Dp(28, activity));
    }
}
