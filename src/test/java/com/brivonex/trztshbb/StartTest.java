/*
 * Checks the app's start path end to end on Robolectric. GameApplication and MainActivity hand
 * themselves to SDKMgr, the vivo ad SDK inits, and ads preload into the containers MainActivity
 * registers. Tracking starts only for a game the server answers for. The splash leads to
 * MainActivity, and Back asks before the game closes. Each test starts, through AppTest, with
 * fresh singletons and a running server.
 */
package com.brivonex.trztshbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivonex.AppTest;
import com.brivonex.config.LLWConfig;
import com.brivonex.vivo.R;
import com.brivonex.vivo.SplashActivity;
import com.brivonex.vivo.ThirdSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

public class StartTest extends AppTest {

    /**
     * setup() drives create, start and resume; idling the main looper then runs the work the SDKs
     * posted during them.
     */
    private static MainActivity launchMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void launchInitsTheVivoSdksAndTheSplashLeadsToTheMainScreen() throws Exception {
        // Robolectric builds the manifest's Application before the test, so appOnCreate has
        // already run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        shadowOf(Looper.getMainLooper()).idle();
        // isSuccess is private, so it is read by reflection. No activity has started yet, so the
        // ad SDK's init has succeeded from appOnCreate alone.
        Field adInitSucceeded = ThirdSDK.class.getDeclaredField("isSuccess");
        adInitSucceeded.setAccessible(true);
        assertTrue(adInitSucceeded.getBoolean(ThirdSDK.getInstance()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Calls the splash's dismiss callback directly, as the ad SDK would when the splash ad
        // ends.
        splash.onADDismissed();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Resolving the started intent checks which activity it reaches, however the intent names
        // it.
        ResolveInfo info = splash.getPackageManager().resolveActivity(next, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
    }

    @Test
    public void initPreloadsAdsIntoTheRegisteredContainersAndStartsTracking() throws Exception {
        MainActivity main = launchMain();
        ViewGroup banner = main.findViewById(R.id.banner);
        ViewGroup banner2 = main.findViewById(R.id.banner2);
        ViewGroup nativeAd = main.findViewById(R.id.native_ad);
        // Each container holds one preloaded ad view. The first banner and the native stay hidden
        // until shown, while the second banner is visible once loaded.
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(1, banner2.getChildCount());
        assertEquals(View.VISIBLE, banner2.getVisibility());
        assertEquals(1, nativeAd.getChildCount());
        assertEquals(View.GONE, nativeAd.getVisibility());
        // The rewarded video has also been cached during launch.
        assertTrue(logs("luck", "onVideoCached") > 0);

        // The tracking init gets a key ending in the game id 10001, and the channel id vivo.
        await(() -> logs("Tracking", "initWithKeyAndChannelId[stubkey10001, vivo]") == 1);
        // A further second of looper time runs calls posted with a delay of up to one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, logs("Tracking", "setRegisterWithAccountID"));
        assertEquals(1, logs("Tracking", "setLoginSuccessBusiness"));

        // A second launch in the same process: register is not repeated, while login is reported
        // again.
        launchMain();
        await(() -> logs("Tracking", "setDebugMode") == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, logs("Tracking", "setRegisterWithAccountID"));
        assertEquals(2, logs("Tracking", "setLoginSuccessBusiness"));
    }

    @Test
    public void trackingStaysOffForAGameTheServerDoesNotKnow() throws Exception {
        // A game id the server has no answer for, so tracking must not turn on.
        LLWConfig.GAMEID = "404";
        launchMain();
        // Waits for both launch requests to be answered, so a missing setDebugMode is final.
        awaitRequests(2);
        assertEquals(0, logs("Tracking", "setDebugMode"));
        assertEquals(0, logs("Tracking", "setRegisterWithAccountID"));
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        MainActivity main = launchMain();
        // Back opens the exit dialog; its negative button closes the dialog and keeps the game
        // running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }
}
