/*
 * Shows messages through one Toast held in a static field and built on the application context. A
 * new message updates that Toast's text and duration rather than creating another Toast. Only the
 * first getInstance call's context matters; later contexts are ignored.
 */
package com.brivonex.vivo;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static ToastUtils mToastUtils;
    private static Toast mToast;

    private ToastUtils(Context context) {
        // mToast is static, so it is created once and then reused by every instance.
        if (mToast == null){
            mToast = Toast.makeText(context.getApplicationContext(),"", Toast.LENGTH_LONG);
        }
    }

    public static ToastUtils getInstance(Context context){
        if (mToastUtils == null){
            mToastUtils = new ToastUtils(context.getApplicationContext());
        }
        return mToastUtils;
    }

    public void showShortToast(String word){
        if (mToast == null){
            return;
        }
        // Reusing the one Toast means a new message replaces the one on screen instead of queuing
        // behind it.
        mToast.setText(word);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showLongToast(String word){
        if (mToast == null){
            return;
        }
        mToast.setText(word);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }
}
