package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's ad loader (the ad service is not here). Each load answers later,
 * posted on the main looper as a network SDK's answer is: a slot with an empty code id gets
 * onError, any other a plain ad made here for the slot.
 */
public class TTAdNative {

    static final String TAG = "TTAdSdk";
    static final int ERROR_NO_CODE_ID = 1;

    private final Context mContext;
    private final String mAppId;

    TTAdNative(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    public void loadBannerAd(final AdSlot adSlot, final BannerAdListener listener) {
        answer("banner", adSlot, listener, () -> listener.onBannerAdLoad(new TTBannerAd(mContext, adSlot)));
    }

    public void loadInteractionAd(final AdSlot adSlot, final InteractionAdListener listener) {
        answer("interaction", adSlot, listener, () -> listener.onInteractionAdLoad(new TTInteractionAd(adSlot)));
    }

    public void loadNativeAd(final AdSlot adSlot, final NativeAdListener listener) {
        answer("native", adSlot, listener, () -> {
            List<TTNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.mAdCount; i++) {
                ads.add(new TTNativeAd(adSlot));
            }
            listener.onNativeAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        answer("reward video", adSlot, listener, () -> {
            // Here the video counts as cached right after it loads, in the same task; the SDK
            // reports caching separately, once the video is downloaded.
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    private void answer(String kind, AdSlot adSlot, final ErrorListener listener, Runnable load) {
        Log.i(TAG, "app " + mAppId + " loads " + kind + " ad for code id " + adSlot.mCodeId);
        // Only a null or empty code id fails here, with code 1, and every other slot gets an ad
        // built locally; the SDK instead asks its ad service, which can fail for any slot.
        if (adSlot.mCodeId == null || adSlot.mCodeId.isEmpty()) {
            post(() -> listener.onError(ERROR_NO_CODE_ID, "no ad for an empty code id"));
        } else {
            post(load);
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A solid block of the slot's accepted image size with a small close control at its top right. */
    static FrameLayout adBlock(Context context, AdSlot adSlot, int color, View.OnClickListener onClose) {
        FrameLayout block = new FrameLayout(context);
        block.setBackgroundColor(color);
        block.setLayoutParams(new FrameLayout.LayoutParams(adSlot.mImgAcceptedWidth, adSlot.mImgAcceptedHeight, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText(" X ");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.BLACK);
        close.setOnClickListener(onClose);
        block.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return block;
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener extends ErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
