/*
 * Checks that ToastUtils reuses one Toast: the long message changes the text and duration of the
 * same object the short message showed.
 */
package com.brivonex.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.Toast;

import com.brivonex.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ToastUtilsTest extends AppTest {
    @Test
    public void shortAndLongToastsShareOneToast() {
        ToastUtils toasts = ToastUtils.getInstance(RuntimeEnvironment.getApplication());
        toasts.showShortToast("short");
        Toast first = ShadowToast.getLatestToast();
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, first.getDuration());
        toasts.showLongToast("long");
        // assertSame compares identity, so a new Toast per call fails here.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, first.getDuration());
    }
}
