/*
 * Converts bitmaps to Base64 text via PNG bytes, and back again. The two static converters work
 * without the singleton instance.
 */
package com.brivonex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class BitmapAndStringUtils {
    private static BitmapAndStringUtils _instance = null;
    public static BitmapAndStringUtils getInstance() {
        if (null == _instance) {
            _instance = new BitmapAndStringUtils();
        }
        return _instance;
    }
    //Bitmap转换为String
    public static String convertIconToString(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 50 here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        // DEFAULT inserts line breaks into long output; decoding with DEFAULT below accepts them.
        String iconString = Base64.encodeToString(appicon, Base64.DEFAULT);
        Log.d("luck", "convertIconToString: "+ iconString);
        return iconString;
    }


    //String转换成Bitmap
    public static Bitmap convertStringToIcon(String st)
    {
        Bitmap bitmap = null;
        try
        {
            // Invalid Base64 throws IllegalArgumentException and returns null. Bytes that are not
            // an image also give null, from decodeByteArray.
            byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0,
                            bitmapArray.length);
            return bitmap;
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
