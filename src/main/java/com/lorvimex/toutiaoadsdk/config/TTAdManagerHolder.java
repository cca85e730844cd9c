package com.lorvimex.toutiaoadsdk.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.lorvimex.toutiaoadsdk.TouTiaoAdSDKClass;

/**
 * Starts the ad SDK once, with the app id that InitAdsArg stored, and hands out its TTAdManager.
 */
public class TTAdManagerHolder {

    private static TTAdManager sTTAdManager;

    public static TTAdManager getInstance(Context context) {
        if (sTTAdManager == null) {
            // GetInstance returns the fragment that InitAdsArg runs on; the name is ignored then.
            sTTAdManager = TTAdManager.start(context, TouTiaoAdSDKClass.GetInstance(null).mAPPId);
        }
        return sTTAdManager;
    }
}
