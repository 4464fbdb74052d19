/*
 * Returns the three values exactly as constructed.
 */
package com.vivo.ad.model;

/** Stand-in for the vivo ad SDK: the splash's error. */
public class AdError {
    private final String adId;
    private final int code;
    private final String msg;

    public AdError(String adId, int code, String msg) {
        this.adId = adId;
        this.code = code;
        this.msg = msg;
    }

    public String getADID() {
        return adId;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg;
    }
}
