package com.brivonex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivonex.base.SDKMgr;
import com.brivonex.config.LLWConfig;
import com.brivonex.utils.AppUtils;
import com.brivonex.vivo.IDDefine;
import com.brivonex.vivo.ToastUtils;
import com.brivonex.vivo.VBanner;
import com.brivonex.vivo.VBanner2;
import com.brivonex.vivo.VIncentiveVideo;
import com.brivonex.vivo.VInter;
import com.brivonex.vivo.VInterVideo;
import com.brivonex.vivo.VNative;
import com.brivonex.vivo.VRewardVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs each test with the stub server in place, and drops the app's singletons afterwards, so the
 * next test's Application builds them anew, as a fresh process would; settings a test changes are
 * put back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Every class listed has its static reference fields nulled after each test, so a new
     * singleton must be added here.
     */
    private static final Class<?>[] SINGLETONS = {SDKMgr.class, com.brivonex.vivo.ThirdSDK.class,
            com.brivonex.trackingiosdk.ThirdSDK.class, AppUtils.class, ToastUtils.class, VBanner.class,
            VBanner2.class, VNative.class, VInter.class, VInterVideo.class, VIncentiveVideo.class, VRewardVideo.class};
    /**
     * Read when the test instance is built, before any test changes them.
     */
    private final String gameId = LLWConfig.GAMEID;
    private final Boolean voaid = IDDefine.VOAID;
    private final Boolean popularValue = IDDefine.popularValue;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start();
    }

    @After
    public void reset() throws Exception {
        // Stops the server first, so no late reply runs against the cleared singletons.
        server.stop();
        LLWConfig.GAMEID = gameId;
        IDDefine.VOAID = voaid;
        IDDefine.popularValue = popularValue;
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static finals and primitives are left alone, so primitive static state carries
                // over from one test to the next.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** How many lines logged under tag start with start. */
    protected static long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(start)).count();
    }

    /** Runs the main looper until done holds, while OkHttp's replies land on their threads. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s, before the assertion fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits until the stub server has answered count requests and their replies have landed. */
    protected void awaitRequests(int count) throws InterruptedException {
        await(() -> server.requestCount() == count);
        // Counted requests may still have replies in flight; the sleep and a second of looper time
        // let their callbacks run.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
