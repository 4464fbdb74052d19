/*
 * Static string settings in the tracking package, changeable at runtime.
 */
package com.brivonex.trackingiosdk;

/**
 * Describe：热云统计的参数
 */
public class IDDefine {
    //"true" 时才向服务器询问是否上报
    public static String GameReport = "true";
    public static String APPKEY = "";
}
