package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's dislike dialog (the ad service is not here): showing it picks the
 * first reason, as a user would.
 */
public class TTAdDislike {

    private static final String REASON = "not interested";

    private DislikeInteractionCallback mCallback;

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        mCallback = callback;
    }

    public void showDislikeDialog() {
        if (mCallback != null) {
            mCallback.onSelected(0, REASON);
        }
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
