package com.vivo.unionsdk.open;

/** Stand-in for the vivo account SDK: account events. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String nickname, String openid, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
