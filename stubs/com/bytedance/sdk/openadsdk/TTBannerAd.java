package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner ad (the ad service is not here): a plain blue view of the
 * slot's accepted image size whose close control opens the dislike.
 */
public class TTBannerAd {

    private final TTAdDislike mDislike = new TTAdDislike();
    private final View mBannerView;
    private int mSlideIntervalTime;
    private AdInteractionListener mInteractionListener;

    TTBannerAd(Context context, AdSlot adSlot) {
        mBannerView = TTAdNative.adBlock(context, adSlot, 0xff1e88e5, v -> mDislike.showDislikeDialog());
    }

    public View getBannerView() {
        return mBannerView;
    }

    public void setSlideIntervalTime(int slideIntervalTime) {
        mSlideIntervalTime = slideIntervalTime;
    }

    public void setBannerInteractionListener(AdInteractionListener listener) {
        mInteractionListener = listener;
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        mDislike.setDislikeInteractionCallback(callback);
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        listener.onIdle();
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
