package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's image of an ad (the ad service is not here).
 */
public class TTImage {

    private final String mImageUrl;

    TTImage(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public boolean isValid() {
        return mImageUrl != null && !mImageUrl.isEmpty();
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
