package com.brivonex.trackingiosdk;

import static org.junit.Assert.assertEquals;

import com.brivonex.AppTest;
import com.brivonex.config.LLWConfig;
import com.brivonex.trztshbb.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class TrackingTest extends AppTest {
    private final ThirdSDK tracking = ThirdSDK.getInstance();

    private static long calls(String call) {
        return ShadowLog.getLogsForTag("Tracking").stream().filter(item -> item.msg.startsWith(call)).count();
    }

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
        assertEquals(0, calls("setAdShow") + calls("setAdClick") + calls("setEvent") + calls("exitSdk"));

        await(() -> calls("setDebugMode") == 1);
        reportEvents(main);
        assertEquals(1, calls("setAdShow[video, reward, 1]"));
        assertEquals(1, calls("setAdClick[video, reward]"));
        assertEquals(1, calls("setEvent[level_up]"));
        assertEquals(1, calls("exitSdk"));
        assertEquals(0, calls("setPayment"));
    }

    @Test
    public void payIsCheckedOnTheSecondChannelAndRecordedOncePerInstall() throws Exception {
        Robolectric.buildActivity(MainActivity.class).create();
        await(() -> calls("setDebugMode") == 1);
        tracking.reportPay();
        await(() -> calls("setPayment") == 1);
        tracking.reportPay();
        awaitRequests(4);
        assertEquals(1, calls("setPayment"));
    }

    @Test
    public void payIsNotRecordedWhenTheSecondChannelDoesNotReport() throws Exception {
        String game = LLWConfig.GAMEID;
        LLWConfig.GAMEID = "10002";
        try {
            Robolectric.buildActivity(MainActivity.class).create();
            await(() -> calls("setDebugMode") == 1);
            awaitRequests(2);
            tracking.reportPay();
            awaitRequests(3);
            assertEquals(0, calls("setPayment"));
        } finally {
            LLWConfig.GAMEID = game;
        }
    }
}
