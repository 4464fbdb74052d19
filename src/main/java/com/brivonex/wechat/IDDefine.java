package com.brivonex.wechat;

/**
 * Describe：微信登录的参数
 */
public class IDDefine {
    public static String WxAppId = "";
    public static String WxSecret = "";
}
