/*
 * Holds the app and ad identifiers and flags as static fields. Every ID starts as an empty string
 * until a setter runs. SplashActivity reads SplashID. ThirdSDK reads MediaID and ADAPPID at
 * application start, and reads the banner and native IDs in init. The setters must therefore run
 * before those points, or the SDKs receive empty IDs.
 */
package com.brivonex.vivo;

/**
 * Describe：所有广告ID在这里定义
 */
public class IDDefine {
    private static IDDefine _instance = null;

    public IDDefine(){
    }

    public static IDDefine getInstance(){
        if(null == _instance){
            _instance = new IDDefine();
        }
        return _instance;
    }

    public static String APPID = "";

    public static Boolean VOAID = true;

    /**
     * ADAPPID is handed to VivoUnionSDK.initSdk in ThirdSDK.appOnCreate, and MediaID to
     * VivoAdManager.init there.
     */
    public static String ADAPPID = "";
    public static String ADAPPKEY = "";
    //横幅广告
    public static String BANNERID = "";
    public static String BANNERID2 = "";
    //开屏广告
    public static String SplashID = "";
    //视频广告
    public static String VideoIDRedbag = "";
    public static String VideoIDOther = "";
    //插屏广告
    public static String InterID = "";
    //原生广告
    public static String NativeID = "";
    //福利视频
    public static Boolean WELFARE = true;
    //模板渲染原生
    public static String RenderNativeID = "";
    //广告SDK唯一媒体ID
    public static String MediaID = "";
    //个性化模板
    public static Boolean personalized_template = true;
    //popular个性化处理
    public static Boolean popularValue = false;


    //广告id的方法
    public static void setADAPPID(String adappid){ ADAPPID = adappid;}
    /**
     * Plain assignments with no validation; null is stored as given.
     */
    public static void setADAPPKEY(String appkey){ ADAPPKEY = appkey;}
    public static void setBANNERID(String banner){ BANNERID = banner;}
    public static void setSplashID(String splash){ SplashID = splash;}
    public static void setVideoIDRedbag(String video){ VideoIDRedbag = video;}
    public static void setVideoIDOther(String videoid){ VideoIDOther = videoid;}
    public static void setInterID(String interid){ InterID = interid;}
    public static void setNativeID(String nativeid){ NativeID = nativeid;}
    public static void setMediaID(String mediaId) { MediaID = mediaId; }
    public static void setBANNERID2(String banner){ BANNERID2 = banner;}

}
