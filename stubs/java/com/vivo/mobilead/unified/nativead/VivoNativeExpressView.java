package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the vivo ad SDK's ad view: a solid box with the word "AD". */
public class VivoNativeExpressView extends TextView {
    public VivoNativeExpressView(Context context, int color, int widthDp, int heightDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setText("AD");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(color);
        setWidth((int) (widthDp * density));
        setHeight((int) (heightDp * density));
    }
}
