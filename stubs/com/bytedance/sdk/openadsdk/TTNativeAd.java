package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's native ad (the ad service is not here): a download ad whose texts name
 * the code id and whose images are the placeholder PNGs beside this file; its creative views
 * start a pretend download.
 */
public class TTNativeAd {

    private static final int INTERACTION_TYPE_DOWNLOAD = 4;
    private static final long APP_BYTES = 8L << 20;

    private final AdSlot mAdSlot;
    private TTAppDownloadListener mDownloadListener;
    private Activity mActivityForDownloadApp;

    TTNativeAd(AdSlot adSlot) {
        mAdSlot = adSlot;
    }

    public String getTitle() {
        return "Ad " + mAdSlot.mCodeId;
    }

    public String getDescription() {
        return "A native ad for code id " + mAdSlot.mCodeId;
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(placeholder("ad_image.png"));
    }

    public TTImage getIcon() {
        return placeholder("ad_icon.png");
    }

    /** The PNGs ship in stubs/, found from the project's folder, where Maven runs. */
    private static TTImage placeholder(String name) {
        return new TTImage(new File("stubs/com/bytedance/sdk/openadsdk/" + name).getAbsolutePath());
    }

    public int getInteractionType() {
        // This is always type 4, a download ad, unlike the SDK, where each ad carries its own
        // interaction type.
        return INTERACTION_TYPE_DOWNLOAD;
    }

    public void setActivityForDownloadApp(Activity activity) {
        mActivityForDownloadApp = activity;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
        listener.onIdle();
    }

    public TTAdDislike getDislikeDialog(Activity activity) {
        return new TTAdDislike();
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> {
                listener.onAdCreativeClick(v, this);
                download();
            });
        }
    }

    private void download() {
        if (getInteractionType() != INTERACTION_TYPE_DOWNLOAD || mDownloadListener == null) {
            return;
        }
        final String fileName = mAdSlot.mCodeId + ".apk";
        TTAdNative.post(() -> mDownloadListener.onDownloadActive(APP_BYTES, APP_BYTES / 2, fileName, getTitle()));
        TTAdNative.post(() -> mDownloadListener.onDownloadFinished(APP_BYTES, fileName, getTitle()));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
