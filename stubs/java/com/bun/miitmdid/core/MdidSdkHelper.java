/*
 * Calls OnSupport(true) synchronously before returning 0; each id is a name-based UUID of its kind
 * prefixed to its seed.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for MSA: reports support with ids made from the device's Android ID (OAID), and that
 * with the package name (VAID, AAID).
 */
public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        final String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String pkg = context.getPackageName();
        listener.OnSupport(true, new IdSupplier() {
            public String getOAID() {
                return id("oaid", device);
            }

            public String getVAID() {
                return id("vaid", device + pkg);
            }

            public String getAAID() {
                return id("aaid", device + pkg);
            }
        });
        return 0;
    }

    private static String id(String kind, String seed) {
        return UUID.nameUUIDFromBytes((kind + seed).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
