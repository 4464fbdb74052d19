/*
 * Exercises SplashActivity against the splash ad: after a timed dismiss, a no-ad error, a click
 * followed by a return, or a click after pause and resume, exactly one intent with the main
 * screen's action is expected and the activity must finish, while back and home keys are consumed
 * without starting anything.
 */
package com.brivonex.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivonex.AppTest;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.splash.VivoSplashAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class SplashActivityTest extends AppTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own set-up activity.
     */
    private final ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
    private final SplashActivity splash = controller.get();

    private void assertStartedMainOnce() {
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.brivonex.trztshbb", started.getAction());
        // A second queued intent would mean the main screen was started twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dismissedSplashStartsTheMainScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The ad box is added with addContentView, so it is the last child of the content frame.
        TextView ad = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertTrue("AD".contentEquals(ad.getText()) && ad.isShown());
        // Advancing the clock by SHOW_MILLIS, 3000 ms, runs the ad's delayed removal and dismiss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(VivoSplashAd.SHOW_MILLIS));
        assertStartedMainOnce();
    }

    @Test
    public void noAdStartsTheMainScreen() {
        splash.onNoAD(new AdError("splash", 40218, "no ad"));
        assertStartedMainOnce();
    }

    @Test
    public void returnAfterClickStartsTheMainScreenOnce() {
        shadowOf(Looper.getMainLooper()).idle();
        splash.onADClicked();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A dismiss that arrives while paused must not start anything yet; the main screen is
        // expected only once the controller resumes.
        splash.onADDismissed();
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();
        assertStartedMainOnce();
    }

    @Test
    public void clickAfterAPauseAndResumeStartsTheMainScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        splash.onADClicked();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertStartedMainOnce();
    }

    @Test
    public void backAndHomeAreSwallowed() {
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
