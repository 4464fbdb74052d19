/*
 * Checks that BitmapAndStringUtils turns a bitmap into a string and back with its size and pixels
 * intact, and that text which is not Base64 decodes to null.
 */
package com.brivonex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapAndStringUtilsTest {
    @Test
    public void bitmapSurvivesTheRoundTrip() {
        // Native graphics mode makes Robolectric keep real pixels. One red pixel on blue shows
        // that both colour and position survive the round trip.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.setPixel(1, 2, Color.RED);
        Bitmap back = BitmapAndStringUtils.convertStringToIcon(BitmapAndStringUtils.convertIconToString(bitmap));
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        assertEquals(Color.RED, back.getPixel(1, 2));
        assertEquals(Color.BLUE, back.getPixel(3, 0));
    }

    @Test
    public void textThatIsNotBase64GivesNull() {
        assertNull(BitmapAndStringUtils.convertStringToIcon("%%% not base64 %%%"));
    }
}
