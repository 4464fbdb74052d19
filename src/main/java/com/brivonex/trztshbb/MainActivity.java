/*
 * Main game screen that ties the ad containers in its layout to the vivo ThirdSDK and forwards its
 * own lifecycle to SDKMgr. onCreate lays out the view and registers the two banner containers and
 * the native container with their ad IDs. It then runs SDKMgr init followed by onCreate. Every
 * later callback calls super first and then SDKMgr.
 */
package com.brivonex.trztshbb;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brivonex.base.SDKMgr;
import com.brivonex.vivo.IDDefine;
import com.brivonex.vivo.R;
import com.brivonex.vivo.ThirdSDK;

/**
 * The game's main screen: registers the ad containers, then hands itself to the SDKs.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Containers are registered before init so that the preload init triggers has views to
        // fill. After launch, each container holds one ad view.
        ThirdSDK.getInstance().loadBanner(findViewById(R.id.banner), IDDefine.BANNERID);
        ThirdSDK.getInstance().loadBanner2(findViewById(R.id.banner2), IDDefine.BANNERID2);
        ThirdSDK.getInstance().loadNative(findViewById(R.id.native_ad), IDDefine.NativeID);
        // init must come before onCreate: it sets SDKMgr's context to this activity, starts the IP
        // and OAID lookups and inits each SDK.
        SDKMgr.getInstance().init(this);
        SDKMgr.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKMgr.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKMgr.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKMgr.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKMgr.getInstance().onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the SDKs, which ask before leaving the game.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SDKMgr.getInstance().onKeyDown(keyCode, event);
            // True is returned whatever the SDKs report, so the default Back handling that would
            // finish the activity is skipped.
            return true;
        }
        // Other keys take the default path and never reach the SDKs.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
