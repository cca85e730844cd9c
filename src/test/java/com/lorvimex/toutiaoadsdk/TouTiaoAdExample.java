/*
 * Runs one scripted session against the stub ad SDK and reports it on standard output instead of
 * asserting anything. After each call it idles the main looper, because the stubs post their
 * answers and the effects of clicks to it. Waits for a delay advance the looper's clock instead of
 * sleeping, except the image wait, which needs real time for android-query's threads.
 */
package com.lorvimex.toutiaoadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The start, in Unity's place; not a test (surefire leaves it out), run by the README's command.
 * Under Robolectric, the Android host here, it does what the game does: an activity on a
 * 1080x2340 display as UnityPlayer.currentActivity, GetInstance, InitAdsArg with the eight values
 * of -Dexample.args (comma-separated), then the game's calls for each ad and a player's clicks,
 * printing the log and what the activity shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class TouTiaoAdExample {

    /**
     * Eight values in InitAdsArg's order: the app id, then the banner, cube, interstitial and
     * reward code ids, then three numbers. The seventh is also the number of milliseconds waited
     * below for the next interstitial, and the eighth is the device height.
     */
    private static final String SAMPLE = "app-demo,banner-demo,cube-demo,interstitial-demo,reward-demo,300,3000,2340";

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // A limit of -1 keeps trailing empty fields, so an empty last code id still counts as a
        // value; with fewer than eight values the InitAdsArg call throws on the array index.
        String[] args = System.getProperty("example.args", SAMPLE).split(",", -1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        TouTiaoAdSDKClass ads = TouTiaoAdSDKClass.GetInstance("AdsManager");
        // Lets the fragment that GetInstance adds get attached before InitAdsArg runs on it.
        idle();
        ads.InitAdsArg(args[0], args[1], args[2], args[3], args[4], args[5], args[6], args[7]);

        say("banner: loadBannerAd, showBannerAd");
        ads.loadBannerAd();
        idle();
        ads.showBannerAd();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity's content holds nothing of its own, so the child added last is the banner
        // container; the cast throws if none was added.
        FrameLayout banner = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        say("banner container shown: " + params.height + " px high, bottomMargin " + params.bottomMargin
                + ", holding " + banner.getChildCount() + " banner view");
        if (banner.getChildCount() > 0) {
            say("banner: the player clicks its close control");
            View bannerView = banner.getChildAt(0);
            ((ViewGroup) bannerView).getChildAt(0).performClick();
            idle();
            say("banner container shown: " + (banner.getParent() != null) + ", a new banner view loaded: "
                    + (banner.getChildCount() == 1 && banner.getChildAt(0) != bannerView));
        }
        ads.hideBannerAd();
        idle();

        say("interstitial: loadInterteristalAd, showInterteristalAd");
        ads.loadInterteristalAd();
        idle();
        ads.showInterteristalAd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            say("interstitial dialog showing: " + dialog.isShowing() + "; the player closes it");
            dialog.dismiss();
            idle();
        }
        say("interstitial: " + args[6] + " ms pass");
        // Advances the looper's clock by the seventh value so the delayed load of the next
        // interstitial runs; a non-numeric value throws here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Integer.parseInt(args[6])));

        say("cube: loadCubeAd, showCubeAd");
        ads.loadCubeAd();
        idle();
        ads.showCubeAd();
        idle();
        View cube = content.findViewById(R.id.btn_native_creative);
        if (cube != null) {
            ImageView icon = content.findViewById(R.id.iv_native_icon);
            ImageView image = content.findViewById(R.id.iv_native_image);
            // android-query decodes the images on its own threads, then posts them to the main looper.
            for (int i = 0; i < 500 && (image.getDrawable() == null || icon.getDrawable() == null); i++) {
                Thread.sleep(10);
                idle();
            }
            say("cube ad shown: title '" + text(content, R.id.tv_native_ad_title) + "', description '"
                    + text(content, R.id.tv_native_ad_desc) + "', image " + (image.getDrawable() != null)
                    + ", icon " + (icon.getDrawable() != null) + ", button '" + text(content, R.id.btn_native_creative) + "'");
            say("cube: the player clicks the creative button");
            cube.performClick();
            // The stub posts two download events per click. Running one task at a time lets the
            // button text be printed after each, first the 50 percent progress and then the
            // finished state.
            shadowOf(Looper.getMainLooper()).runOneTask();
            say("button '" + text(content, R.id.btn_native_creative) + "'");
            shadowOf(Looper.getMainLooper()).runOneTask();
            say("button '" + text(content, R.id.btn_native_creative) + "'");
            say("cube: the player clicks the dislike icon");
            content.findViewById(R.id.img_native_dislike).performClick();
            idle();
            say("cube ad shown: " + (content.findViewById(R.id.btn_native_creative) != null));
        }
        ads.hideCubeAd();
        idle();

        // This is false before any load. After the load each show returns true, and the gem show
        // works without another load call.
        say("reward video: showRewardVideoAd before a load: " + ads.showRewardVideoAd("coin"));
        ads.loadRewardVideoAd();
        idle();
        say("reward video: showRewardVideoAd(coin): " + ads.showRewardVideoAd("coin"));
        idle();
        say("reward video: showRewardVideoAd(gem): " + ads.showRewardVideoAd("gem"));
        idle();
    }

    private static void idle() {
        // Runs only tasks that are already due; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CharSequence text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText();
    }

    private static void say(String line) {
        // The '== ' prefix sets these lines apart from the log, which is streamed to the same
        // output.
        System.out.println("== " + line);
    }
}
