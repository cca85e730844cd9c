package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad SDK's manager (the ad service is not here): started with the app id that
 * the ad service knows the app by, it makes the TTAdNative that loads the ads.
 */
public class TTAdManager {

    private final String mAppId;

    private TTAdManager(String appId) {
        mAppId = appId;
    }

    public static TTAdManager start(Context context, String appId) {
        Log.i(TTAdNative.TAG, "started with app id " + appId);
        return new TTAdManager(appId);
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, mAppId);
    }

    /** The stand-in asks for no permission: it reads neither the phone state nor the location. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
