/*
 * Drives each vivo ad type through ThirdSDK and the per-type singletons on a launched
 * MainActivity. Robolectric's paused main looper decides when posted loads, shows and retries run.
 * The ad SDK's callbacks, such as onAdClick, onAdClose and onAdFailed, are called directly to move
 * an ad between states. Outcomes are read from the codes the shared callback collects, from
 * messages under the luck log tag that count loads and shows, and from the latest toast and the
 * container views.
 */
package com.brivonex.vivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brivonex.AppTest;
import com.brivonex.commonlib.LLWApi;
import com.brivonex.trztshbb.MainActivity;
import com.brivonex.utils.AppUtils;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.video.VivoVideoAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The ads as the game calls them on the main screen that the start set up. */
public class AdsTest extends AppTest {
    /**
     * Milliseconds of looper time, enough for a video ad to play through and close.
     */
    private static final long VIDEO = 15000;
    private final List<Integer> codes = new ArrayList<>();
    private JSONObject lastData;
    /**
     * Collects every code in call order and keeps the data of the last call.
     */
    private final LLWApi.LLWCallback callback = (code, data) -> {
        codes.add(code);
        lastData = data;
    };
    private MainActivity main;
    private final ThirdSDK sdk = ThirdSDK.getInstance();

    @Before
    public void launchMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks launch posted, without moving the clock.
        idleFor(0);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int screenHeight(MainActivity activity) {
        return AppUtils.getInstance().getScreenSize(activity, AppUtils.HEIGHT);
    }

    @Test
    public void rewardedVideo() throws Exception {
        idleFor(2000);
        sdk.showVideo(callback, "video");
        // The second call, made at the same clock time, hits the click guard and shows the
        // too-fast toast instead of a video.
        sdk.showVideo(callback, "video");
        assertEquals("点击过快，请稍后再试", ShadowToast.getTextOfLatestToast());

        // Moves the clock past the guard without running queued tasks. This call finds no video
        // ready, so it shows the preparing toast and starts one more load.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        long loads = logs("luck", "loadVideo");
        sdk.showVideo(callback, "video");
        assertEquals("广告正在准备中", ShadowToast.getTextOfLatestToast());
        assertEquals(loads + 1, logs("luck", "loadVideo"));

        idleFor(VIDEO);
        // Only the first call's video played, and it reported 1.
        assertEquals(1, logs("luck", "onVideoAdShow"));
        assertEquals(List.of(1), codes);

        // With popularValue on, a click followed by a close reports -1 and marks the data with
        // isAdClick 1.
        IDDefine.popularValue = true;
        sdk.showVideo(callback, "video");
        idleFor(0);
        VIncentiveVideo.getInstance().onAdClick();
        VIncentiveVideo.getInstance().onAdClose();
        assertEquals(List.of(1, -1), codes);
        assertEquals(1, lastData.getInt("isAdClick"));
    }

    @Test
    public void bannerShowsAtTheBottomAndClickCloseAndRetries() {
        ViewGroup banner = main.findViewById(R.id.banner);
        sdk.showBanner(callback, banner, "banner");
        // In a FrameLayout the banner is put at the bottom, centred horizontally.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
        sdk.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());

        // The click still reaches the callback from showBanner after the banner was hidden.
        VBanner.getInstance().onAdClick();
        assertEquals(List.of(1), codes);

        sdk.showBanner(callback, banner, "banner");
        // Closing removes the shown ad. After idling, a new one has been loaded into the
        // container, which stays hidden.
        VBanner.getInstance().onAdClose();
        idleFor(0);
        assertEquals(1, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());

        long loads = logs("luck", "loadBanner: ");
        // Three failures within one second of looper time bring only two new loads.
        for (int i = 0; i < 3; i++) VBanner.getInstance().onAdFailed(new VivoAdError(1, "fail"));
        idleFor(1000);
        assertEquals(loads + 2, logs("luck", "loadBanner: "));
    }

    @Test
    public void bannerInARelativeLayoutIsCentredAndAShowBeforeReadyLoadsIt() {
        ViewGroup banner = main.findViewById(R.id.banner);
        ((ViewGroup) banner.getParent()).removeView(banner);
        RelativeLayout parent = new RelativeLayout(main);
        parent.addView(banner);
        banner.removeAllViews();
        VBanner.getInstance().loadBanner(banner, main, IDDefine.BANNERID);
        sdk.showBanner(callback, banner, "banner");
        // The centring rule is set at once; the banner turns visible only after the load lands.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
        idleFor(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void secondBannerShowsItselfLowOnTheScreen() {
        ViewGroup banner2 = main.findViewById(R.id.banner2);
        assertEquals(View.VISIBLE, banner2.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner2.getLayoutParams();
        // The second banner sits at 92% of the screen height, truncated to whole pixels.
        assertEquals((int) (screenHeight(main) * 0.92), params.topMargin);
        // A click before showBanner2 gives no callback; only the click after it adds the 1.
        VBanner2.getInstance().onAdClick();
        VBanner2.getInstance().hideBanner2();
        assertEquals(View.GONE, banner2.getVisibility());
        VBanner2.getInstance().showBanner2(callback, banner2, main, IDDefine.BANNERID2);
        assertEquals(View.VISIBLE, banner2.getVisibility());
        VBanner2.getInstance().onAdClick();
        assertEquals(List.of(1), codes);
    }

    @Test
    public void interstitialShowsAtOnceWhenReadyElseOnceLoaded() {
        // No ad is ready, so the first call loads one, and it shows once the looper runs.
        sdk.showInter("inter");
        idleFor(0);
        assertEquals(1, logs("luck", "onInterAdShow"));
        // The second call finds an ad ready, but the show itself is posted and happens only on
        // idle.
        sdk.showInter("inter");
        assertEquals(1, logs("luck", "onInterAdShow"));
        idleFor(0);
        assertEquals(2, logs("luck", "onInterAdShow"));
        long loads = logs("luck", "loadInter: ");
        // With the shown ad used up, a third call starts one new load.
        sdk.showInter("inter");
        assertEquals(loads + 1, logs("luck", "loadInter: "));
    }

    @Test
    public void interstitialVideoLoadsThenShowsOnceCachedWithFiveRetries() {
        // The first call only loads; nothing shows even after idling.
        sdk.showFullScreen(callback, "full");
        idleFor(0);
        assertEquals(0, logs("luck", "onInterAdShow"));
        // Once the video is cached, the next call shows it, and it plays to completion within
        // VIDEO.
        sdk.showFullScreen(callback, "full");
        idleFor(VIDEO);
        assertEquals(1, logs("luck", "onInterAdShow"));
        assertEquals(1, logs("luck", "onInterVideoCompletion"));

        long loads = logs("luck", "loadInterVideo");
        // Six failures bring five new loads, so retrying stops after five.
        for (int i = 0; i < 6; i++) VInterVideo.getInstance().onAdFailed(new VivoAdError(1, "fail"));
        idleFor(1000);
        assertEquals(loads + 5, logs("luck", "loadInterVideo"));
    }

    @Test
    public void nativeAdPlacementHideAndCloseReload() {
        ViewGroup nativeAd = main.findViewById(R.id.native_ad);
        // y 0.5 places the native centred horizontally, with a top margin of 40% of the screen
        // height.
        sdk.showNative(callback, nativeAd, "{\"y\":0.5}");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nativeAd.getLayoutParams();
        assertEquals(Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals((int) (screenHeight(main) * 0.4), params.topMargin);
        assertEquals(View.VISIBLE, nativeAd.getVisibility());

        // y 0.9 switches to bottom-centre gravity and a top margin of 60% of the height.
        sdk.showNative(callback, nativeAd, "{\"y\":0.9}");
        params = (FrameLayout.LayoutParams) nativeAd.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
        assertEquals((int) (screenHeight(main) * 0.6), params.topMargin);

        sdk.hideNative();
        assertEquals(View.GONE, nativeAd.getVisibility());

        // Closing removes the ad view at once; the next one is loaded on idle.
        VNative.getInstance().onAdClose((VivoNativeExpressView) nativeAd.getChildAt(0));
        assertEquals(0, nativeAd.getChildCount());
        idleFor(0);
        assertEquals(1, nativeAd.getChildCount());
        // An empty placement string still shows the container.
        sdk.showNative(callback, nativeAd, "");
        assertEquals(View.VISIBLE, nativeAd.getVisibility());
    }

    @Test
    public void olderRewardedVideoRewardsOnlyACompletedVideo() {
        VRewardVideo video = VRewardVideo.getInstance();
        // A show left to run the full video length reports 1.
        video.showVideo(callback, main);
        idleFor(VivoVideoAd.VIDEO_MILLIS);
        assertEquals(List.of(1), codes);

        video.showVideo(callback, main);
        idleFor(0);
        // Closing before the video has run its length reports -1 with the watch-the-whole-video
        // toast.
        video.onVideoCloseAfterComplete();
        assertEquals(List.of(1, -1), codes);
        assertEquals("观看完整视频才能获取奖励", ShadowToast.getTextOfLatestToast());

        long loads = logs("luck", "onVideoAdLoad");
        // A network error shows the check-network toast and posts one new load.
        video.onNetError("offline");
        assertEquals("请检查网络是否正常", ShadowToast.getTextOfLatestToast());
        idleFor(0);
        assertEquals(loads + 1, logs("luck", "onVideoAdLoad"));

        video.showVideo(callback, main);
        // Closing straight after the show also reports -1.
        video.onVideoClose(3);
        assertEquals(List.of(1, -1, -1), codes);
    }
}
