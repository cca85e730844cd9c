/*
 * Checks TouTiaoAdSDKClass under Robolectric against the stub ad SDK, one ad kind per group of
 * tests. Each test first calls start, which resets the static instance and runs Unity's part on a
 * fresh activity. Every later call is followed by idling the main looper, because the stubs post
 * their answers and download events to it. Results are read from the views under
 * android.R.id.content, from ShadowDialog, and from ShadowLog. ShadowLog holds the class's own tag
 * for its messages and the UnityPlayer tag for the calls it sends to the game, seen as
 * Game.Method(argument).
 */
package com.lorvimex.toutiaoadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class TouTiaoAdSDKClassTest {

    /**
     * The tests expect the class to log under its simple name.
     */
    private static final String TAG = TouTiaoAdSDKClass.class.getSimpleName();

    private Activity activity;
    private TouTiaoAdSDKClass ads;

    /** Unity's part: the activity, GetInstance, and InitAdsArg once the fragment is attached; delay 1000 ms. */
    private void start(String bannerId, String cubeId, String interstitialId, String rewardId, String deviceHeight)
            throws Exception {
        // Instance is static and outlives the previous test in this sandbox.
        field("Instance").set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        ads = TouTiaoAdSDKClass.GetInstance("Game");
        idle();
        // The name Game passed to GetInstance begins every UnityPlayer message the tests expect,
        // such as Game.PauseGame(). The interstitial tests time their steps against the 1000 given
        // here.
        ads.InitAdsArg("app", bannerId, cubeId, interstitialId, rewardId, "300", "1000", deviceHeight);
    }

    private void start() throws Exception {
        start("banner", "cube", "interstitial", "reward", "2340");
    }

    private static Field field(String name) throws Exception {
        Field field = TouTiaoAdSDKClass.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void idle() {
        // Runs only tasks already due; tasks posted with a delay wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects one tag's messages in order, so tests can compare whole sequences.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** android-query decodes the images on its own threads, then posts them to the main looper. */
    private View loadCubeAd() throws Exception {
        ads.loadCubeAd();
        idle();
        View container = (View) field("mCubeAdContainer").get(ads);
        ImageView image = container.findViewById(R.id.iv_native_image);
        ImageView icon = container.findViewById(R.id.iv_native_icon);
        // Waits at most 500 rounds of 10 ms, five seconds in all. If the images never arrive, the
        // container is still returned and the later drawable checks fail.
        for (int i = 0; i < 500 && (image.getDrawable() == null || icon.getDrawable() == null); i++) {
            Thread.sleep(10);
            idle();
        }
        return container;
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private FrameLayout shownContainer() {
        // Each test's activity holds nothing else, so the first child of its content is the ad
        // container that was shown; it is null when nothing was shown.
        return (FrameLayout) content().getChildAt(0);
    }

    // Start

    @Test
    public void startScalesBannerToTheDesignArea() throws Exception {
        // 2340 / 1080 is above 1136 / 640: scale = 1080 / 640. 1600 / 1080 is not: scale = 1600 / 1136.
        int[][] heightsAndMargins = {{2340, 168, 211}, {1600, 140, 0}};
        // At scale 1080 / 640 = 1.6875, the 1136 design height takes 1917 px, and half of the 423
        // px left over, cut to int, is the expected 211. At scale 1600 / 1136 the area fills the
        // height, so the margin is 0. start runs on each pass, giving each pass a fresh instance
        // and activity.
        for (int[] expected : heightsAndMargins) {
            start("banner", "cube", "interstitial", "reward", String.valueOf(expected[0]));
            ads.showBannerAd();
            idle();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shownContainer().getLayoutParams();
            assertEquals(expected[1], params.height);
            assertEquals(expected[2], params.bottomMargin);
        }
    }

    // Banner

    @Test
    public void bannerLoadsShowsHidesAndShowsAgain() throws Exception {
        start();
        ads.loadBannerAd();
        idle();
        assertTrue(logged(TAG).contains("BannerAd:点击图片开始下载"));
        ads.showBannerAd();
        idle();
        FrameLayout container = shownContainer();
        View banner = container.getChildAt(0);
        assertNotNull(banner);
        ads.hideBannerAd();
        idle();
        // Hiding detaches the container but keeps it and its banner, so the next show puts back
        // the same objects without a new load.
        assertNull(container.getParent());
        ads.showBannerAd();
        idle();
        assertSame(container, shownContainer());
        assertSame(banner, container.getChildAt(0));
    }

    @Test
    public void bannerDislikeHidesAndLoadsAnother() throws Exception {
        start();
        ads.showBannerAd();
        idle();
        FrameLayout container = shownContainer();
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        // The stub banner's first child is its close control, and the stub dislike answers the
        // click at once by selecting a reason.
        banner.getChildAt(0).performClick();
        idle();
        // After a dislike the container leaves the screen and holds exactly one banner view, a
        // different one, so the disliked banner was replaced by a fresh load.
        assertNull(container.getParent());
        assertEquals(1, container.getChildCount());
        assertNotSame(banner, container.getChildAt(0));
    }

    @Test
    public void bannerLoadErrorLeavesContainerEmpty() throws Exception {
        // An empty banner code id makes the stub answer onError with code 1; the container is
        // still shown, but empty.
        start("", "cube", "interstitial", "reward", "2340");
        ads.showBannerAd();
        idle();
        assertEquals(0, shownContainer().getChildCount());
        assertTrue(logged(TAG).contains("bannerAdLoad error : 1, no ad for an empty code id"));
    }

    // Interstitial

    @Test
    public void interstitialPausesResumesAndLoadsNextAfterDelay() throws Exception {
        start();
        ads.showInterteristalAd();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        ads.loadInterteristalAd();
        idle();
        ads.showInterteristalAd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the dialog pauses the game, and dismissing it resumes the game, both through
        // UnityPlayer messages.
        assertEquals(Collections.singletonList("Game.PauseGame()"), logged("UnityPlayer"));
        dialog.dismiss();
        idle();
        assertEquals("Game.ResumeGame()", logged("UnityPlayer").get(1));
        // Right after a dismissal the next interstitial is not there yet, so this show puts up no
        // new dialog; only after the 1000 ms delay is a new one loaded and shown.
        ads.showInterteristalAd();
        idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ads.showInterteristalAd();
        idle();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void interstitialLoadErrorRetriesAfterHalfTheDelay() throws Exception {
        start("banner", "cube", "", "reward", "2340");
        ads.loadInterteristalAd();
        idle();
        String error = "InterestitialAd: code: 1  message: no ad for an empty code id";
        assertEquals(Collections.singletonList(error), logged(TAG));
        // The retry comes after half of the 1000 ms delay: nothing more has happened at 499 ms,
        // and a second identical error appears at exactly 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(1, logged(TAG).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of(error, error), logged(TAG));
    }

    // Cube

    @Test
    public void cubeAdLoadsShowsBoundAndHides() throws Exception {
        start();
        loadCubeAd();
        ads.showCubeAd();
        // A second show right after the first must not add the container again.
        ads.showCubeAd();
        idle();
        assertEquals(1, content().getChildCount());
        FrameLayout container = shownContainer();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // 923 px wide on this 1080 px screen (360 dp at xxhdpi), and centered.
        assertEquals(923, params.width);
        assertEquals(Gravity.CENTER, params.gravity);
        assertTrue(container.getBackground() instanceof GradientDrawable);
        assertEquals("Ad cube", ((TextView) container.findViewById(R.id.tv_native_ad_title)).getText());
        assertEquals("A native ad for code id cube",
                ((TextView) container.findViewById(R.id.tv_native_ad_desc)).getText());
        assertNotNull(((ImageView) container.findViewById(R.id.iv_native_image)).getDrawable());
        assertNotNull(((ImageView) container.findViewById(R.id.iv_native_icon)).getDrawable());
        assertEquals("开始下载", ((Button) container.findViewById(R.id.btn_native_creative)).getText());
        ads.hideCubeAd();
        idle();
        assertNull(container.getParent());
        // After hideCubeAd a show adds nothing, so the cube ad must be loaded again before it can
        // be shown.
        ads.showCubeAd();
        idle();
        assertEquals(0, content().getChildCount());
    }

    @Test
    public void cubeCreativeClickShowsDownloadThenInstall() throws Exception {
        start();
        Button creative = loadCubeAd().findViewById(R.id.btn_native_creative);
        creative.performClick();
        // The stub posts two events per creative click, progress at half the size and then the
        // finish. Running one task at a time lets the test check the button after each.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("下载中 percent: 50", creative.getText());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("点击安装", creative.getText());
    }

    @Test
    public void cubeCreativeButtonFollowsInteractionType() throws Exception {
        start();
        TTNativeAd ad = mock(TTNativeAd.class);
        TTAdNative adNative = mock(TTAdNative.class);
        // The mock answers synchronously inside loadNativeAd with this one ad. Its unstubbed
        // getters give Mockito's defaults, null objects and empty lists.
        doAnswer(call -> {
            call.<TTAdNative.NativeAdListener>getArgument(1).onNativeAdLoad(Collections.singletonList(ad));
            return null;
        }).when(adNative).loadNativeAd(any(), any());
        field("mTTAdNative").set(ads, adNative);
        View container = (View) field("mCubeAdContainer").get(ads);
        String[] texts = {"立即拨打", "查看详情", "查看详情"};
        int[] types = {5, 2, 3};
        for (int i = 0; i < types.length; i++) {
            when(ad.getInteractionType()).thenReturn(types[i]);
            ads.loadCubeAd();
            idle();
            Button creative = container.findViewById(R.id.btn_native_creative);
            assertEquals(View.VISIBLE, creative.getVisibility());
            assertEquals(texts[i], creative.getText());
        }
        when(ad.getInteractionType()).thenReturn(99);
        ads.loadCubeAd();
        idle();
        assertEquals(View.GONE, container.findViewById(R.id.btn_native_creative).getVisibility());

        // A download ad whose size is not known yet shows 0 percent.
        when(ad.getInteractionType()).thenReturn(4);
        ads.loadCubeAd();
        idle();
        ArgumentCaptor<TTAppDownloadListener> listener = ArgumentCaptor.forClass(TTAppDownloadListener.class);
        // verify expects exactly one call in all, so the listener must be set only for the type 4
        // load and not for types 5, 2, 3 and 99.
        verify(ad).setDownloadListener(listener.capture());
        // With a total of 0 bytes and 500 bytes counted, the expected text shows 0 percent rather
        // than a quotient by zero.
        listener.getValue().onDownloadActive(0L, 500L, "app.apk", "app");
        assertEquals("下载中 percent: 0", ((Button) container.findViewById(R.id.btn_native_creative)).getText());
    }

    @Test
    public void cubeDislikeHidesAd() throws Exception {
        start();
        loadCubeAd();
        ads.showCubeAd();
        idle();
        FrameLayout container = shownContainer();
        container.findViewById(R.id.img_native_dislike).performClick();
        idle();
        assertNull(container.getParent());
        assertEquals(0, container.getChildCount());
    }

    // Reward video

    @Test
    public void rewardVideoReportsItsTypeAndLoadsNext() throws Exception {
        start();
        assertFalse(ads.showRewardVideoAd("coin"));
        ads.loadRewardVideoAd();
        idle();
        assertTrue(ads.showRewardVideoAd("coin"));
        idle();
        // Each show sends RewardAdResultCallBack with the type it was given. The second show
        // succeeds without a load call, so a new video was loaded after the first.
        assertEquals(Collections.singletonList("Game.RewardAdResultCallBack(coin)"), logged("UnityPlayer"));
        assertTrue(ads.showRewardVideoAd("gem"));
        idle();
        assertEquals("Game.RewardAdResultCallBack(gem)", logged("UnityPlayer").get(1));
    }

    @Test
    public void rewardVideoLoadErrorKeepsShowFalse() throws Exception {
        start("banner", "cube", "interstitial", "", "2340");
        ads.loadRewardVideoAd();
        idle();
        assertFalse(ads.showRewardVideoAd("coin"));
        // The class logs the stub's message with the code 1 appended to it.
        assertTrue(logged(TAG).contains("no ad for an empty code id1"));
    }
}
