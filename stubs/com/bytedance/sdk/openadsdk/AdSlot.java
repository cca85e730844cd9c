package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's AdSlot (the ad service is not here): what one ad request asks for.
 */
public class AdSlot {

    /**
     * Values sit in package-private fields with no getters, unlike the SDK's AdSlot, which offers
     * getters such as getCodeId.
     */
    String mCodeId;
    boolean mSupportDeepLink;
    int mImgAcceptedWidth;
    int mImgAcceptedHeight;
    int mNativeAdType;
    int mAdCount = 1;
    String mUserID;
    int mOrientation;

    public static class Builder {

        private final AdSlot mAdSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mAdSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mAdSlot.mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mAdSlot.mImgAcceptedWidth = width;
            mAdSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setNativeAdType(int nativeAdType) {
            mAdSlot.mNativeAdType = nativeAdType;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdSlot.mAdCount = adCount;
            return this;
        }

        public Builder setUserID(String userID) {
            mAdSlot.mUserID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mAdSlot.mOrientation = orientation;
            return this;
        }

        public AdSlot build() {
            return mAdSlot;
        }
    }
}
