package com.brivonex.wechat;

/**
 * Describe：微信登录的参数
 */
public class IDDefine {
    public static String WxAppId = "";
    // Stays empty in the app: the game server keeps the secret and exchanges the login code.
    public static String WxSecret = "";
}
