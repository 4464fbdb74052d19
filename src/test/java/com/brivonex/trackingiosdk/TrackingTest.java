/*
 * Checks when the tracking ThirdSDK passes events on, counting the messages logged under the
 * Tracking tag. Reporting stays off until launch's server requests are answered, which logs
 * setDebugMode. Ad shows, ad clicks, custom events and the exit on destroy are logged only after
 * that. Pay asks the server again; the answer depends on GAMEID, and a pay is recorded once per
 * install.
 */
package com.brivonex.trackingiosdk;

import static org.junit.Assert.assertEquals;

import com.brivonex.AppTest;
import com.brivonex.config.LLWConfig;
import com.brivonex.trztshbb.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TrackingTest extends AppTest {
    private final ThirdSDK tracking = ThirdSDK.getInstance();

    private void reportEvents(MainActivity main) {
        tracking.reportAdShow("video", "reward");
        tracking.reportAdClick("video", "reward");
        tracking.setEvent("level_up");
        tracking.onDestroy(main);
    }

    @Test
    public void eventsReachTrackingOnlyOnceReportingIsOn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        reportEvents(main);
        tracking.reportPay();
        // Nothing is logged yet because the server's reply has not been handled on the main
        // looper.
        assertEquals(0, logs("Tracking", "setAdShow") + logs("Tracking", "setAdClick")
                + logs("Tracking", "setEvent") + logs("Tracking", "exitSdk"));

        await(() -> logs("Tracking", "setDebugMode") == 1);
        reportEvents(main);
        // The ad show message carries a trailing 1 beside the two names passed in.
        assertEquals(1, logs("Tracking", "setAdShow[video, reward, 1]"));
        assertEquals(1, logs("Tracking", "setAdClick[video, reward]"));
        assertEquals(1, logs("Tracking", "setEvent[level_up]"));
        assertEquals(1, logs("Tracking", "exitSdk"));
        // The pay sent while reporting was off is dropped, not replayed once reporting turns on.
        assertEquals(0, logs("Tracking", "setPayment"));
    }

    @Test
    public void payIsCheckedOnTheSecondChannelAndRecordedOncePerInstall() throws Exception {
        Robolectric.buildActivity(MainActivity.class).create();
        await(() -> logs("Tracking", "setDebugMode") == 1);
        tracking.reportPay();
        await(() -> logs("Tracking", "setPayment") == 1);
        tracking.reportPay();
        // Four requests: two from launch, as the last test counts, and one for each reportPay. The
        // second pay asks the server yet adds no setPayment.
        awaitRequests(4);
        assertEquals(1, logs("Tracking", "setPayment"));
    }

    @Test
    public void payIsNotRecordedWhenTheSecondChannelDoesNotReport() throws Exception {
        // Tracking still turns on for this game id, but the server's pay answer says not to
        // record.
        LLWConfig.GAMEID = "10002";
        Robolectric.buildActivity(MainActivity.class).create();
        await(() -> logs("Tracking", "setDebugMode") == 1);
        // Waiting for both launch requests first makes the third request belong to the pay.
        awaitRequests(2);
        tracking.reportPay();
        awaitRequests(3);
        assertEquals(0, logs("Tracking", "setPayment"));
    }
}
