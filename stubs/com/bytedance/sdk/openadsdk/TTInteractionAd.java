package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's interstitial ad (the ad service is not here): a dialog holding a plain
 * green block of the slot's accepted image size; back or its close control dismisses it.
 */
public class TTInteractionAd {

    private final AdSlot mAdSlot;
    private AdInteractionListener mListener;

    TTInteractionAd(AdSlot adSlot) {
        mAdSlot = adSlot;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }

    public void showInteractionAd(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        FrameLayout block = TTAdNative.adBlock(activity, mAdSlot, 0xff43a047, v -> dialog.dismiss());
        dialog.setContentView(block, block.getLayoutParams());
        dialog.setOnDismissListener(d -> mListener.onAdDismiss());
        dialog.show();
        mListener.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
