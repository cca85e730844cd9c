/*
 * Connects a Unity game to the com.bytedance.sdk.openadsdk ad SDK through a retained fragment with
 * no view of its own, which shows banner, interstitial, native "cube" and rewarded video ads. Most
 * public methods only post a message code to a static Handler, whose handleMessage calls the
 * matching internal* method; those return early until mTTAdNative exists and then post view and
 * load work to the UI thread. Ready and shown flags for each ad kind are shared between these
 * methods and the SDK listeners, which change them when loads finish, ads close or a dislike
 * reason is picked. Results reach the Unity object named in GetInstance through UnitySendMessage,
 * and GetInstance then InitAdsArg must run before any message-sending method.
 */
package com.lorvimex.toutiaoadsdk;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AQuery2;
import com.androidquery.callback.ImageOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lorvimex.toutiaoadsdk.config.TTAdManagerHolder;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class TouTiaoAdSDKClass extends Fragment {

    /**
     * Used both as the log tag and as the tag under which GetInstance adds the fragment.
     */
    private static final String TAG = TouTiaoAdSDKClass.class.getSimpleName();


    private TTAdNative mTTAdNative;
    private AQuery2 mAQuery;

    //资源id
    public String mAPPId;
    private String mBannerAdId;
    private String mCubeAdId;
    private String mInterestitialId;
    private String mRewardVideoId;


    private FrameLayout.LayoutParams mbannerAdParams;
    private Integer mCubeAd_Height;
    private String mGameObjectName;
    private FrameLayout mBannerAdContainer;
    private FrameLayout mCubeAdContainer;
    private WindowManager mWindowManager;
    /**
     * Ratio from a 640x1136 design layout to real pixels. It stays 1 until initWindowManager runs,
     * and banner and interstitial sizes are multiplied by it.
     */
    private float scale = 1;
    private Integer mDelay;
    private int mDeviceHeight;
    private int mDeviceWidth;
    private FrameLayout.LayoutParams mCubeAdParams;
    /**
     * Schedule interstitial reloads after a dismiss or a load error; a successful load cancels
     * whichever reload is pending.
     */
    private Handler timeHandler;
    private Runnable timeRunnable;

    private TTRewardVideoAd mttRewardVideoAd;
    private TTInteractionAd mTTInteractionAd;

    //标识参数
    private boolean mHasInteractionReady;
    private boolean mHasBannerAdReady;
    private boolean mHasBannerAdShow;
    private boolean mHasCubeAdReady;
    private boolean mHasCubeAdShow;

    private Button mCreativeButton;

    private String mCurrRewardType;

    /**
     * Static, so every send goes to the handler built by the latest Init; it is null until Init
     * runs.
     */
    private static Handler sHandler;

    /**
     * Set on the first banner download-progress event and never cleared, so that progress message
     * is logged once per instance.
     */
    private boolean mHasShowBannerDownloadActive = false;

    /**
     * Set on the first reward-ad download-progress event and cleared again by onIdle.
     */
    private boolean mHasShowRewardAdDownloadActive = false;

    /**
     * The single instance handed to Unity; GetInstance creates it once.
     */
    private static TouTiaoAdSDKClass Instance = null;

    /**
     * Message codes carried in msg.what and dispatched by the handler built in initHandler.
     */
    private static final int SHOW_BANNER_AD = 103; //显示Banner广告
    private static final int HIDE_BANNER_AD = 104; //隐藏Banner广告
    private static final int LOAD_INTERTERISTAL_AD = 105; //加载插屏广告
    private static final int SHOW_INTERTERISTAL_AD = 106; //显示插屏广告
    private static final int SHOW_CUBE_AD = 107; //显示cube广告
    private static final int HIDE_CUBE_AD= 108; //隐藏cube广告
    private static final int LOAD_CUBE_AD = 109; //加载cube广告
    private static final int LOAD_BANNER_AD = 110; //加载Banner广告
    private static final int LOAD_REWARDVIDEO_AD = 111; //加载激励视频广告

    /**
     * Later calls return the existing instance and ignore gameObjectName. commit() is
     * asynchronous, so the fragment only has an activity once the transaction has run, and Init
     * relies on getActivity() being non-null.
     */
    public static TouTiaoAdSDKClass GetInstance(String gameObjectName) {
        if (Instance == null) {
            Instance = new TouTiaoAdSDKClass();
            Instance.mGameObjectName = gameObjectName;

            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance, TAG).commit();
        }
        return Instance;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity re-creation, so the static Instance and all the ad
        // state stay valid with the new activity.
        setRetainInstance(true);
    }

    //初始化广告参数

    public void InitAdsArg(String appId, String bannerAdId, String cubeAdId,
                           String interestitialId, String rewardVideoId, String cubeAdHeight,String delay,String deviceHeight) {
        // The three numeric strings go through Integer.parseInt, which throws
        // NumberFormatException on non-numeric text. mDelay is used in milliseconds by
        // postDelayed, and mDeviceHeight must be set here because initWindowManager reads it.
        this.mAPPId = appId;
        this.mBannerAdId = bannerAdId;
        this.mCubeAdId = cubeAdId;
        this.mInterestitialId = interestitialId;
        this.mRewardVideoId = rewardVideoId;
        this.mCubeAd_Height = Integer.parseInt(cubeAdHeight);
        this.mDelay = Integer.parseInt(delay);
        this.mDeviceHeight = Integer.parseInt(deviceHeight);

        // Init runs immediately, so the fragment must already be attached when InitAdsArg is
        // called.
        Init();

    }

    /**
     * Order matters: the handler is built first, initWindowManager computes scale before
     * bannerAdInit uses it, and mTTAdNative is created last, so every internal* method returns
     * early until this finishes.
     */
    public void Init() {
        //初始化handler 把code写入到其中

        initHandler();
        //初始化windowManager 确定分辨率

        initWindowManager();
        //初始化cubeAd的code和参数

        cubeAdInit();
        //初始化bannerAd

        bannerAdInit();
        //初始化interteritalAd

        InterteritalAdInit();
        //初始化TTAdManager 拿到创建NativeAd，和申请权限
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(getActivity());
        TTAdManagerHolder.getInstance(getActivity()).requestPermissionIfNecessary(getActivity());
        // The native-ad loader shared by all four ad kinds; its non-null value is the readiness
        // check in every internal* method.
        mTTAdNative = ttAdManager.createAdNative(getActivity());
    }

    //初始化注册高宽参数

    private void initWindowManager() {

        //获取显示参数
        mWindowManager = (WindowManager) UnityPlayer.currentActivity
                .getSystemService(Context.WINDOW_SERVICE);
        // Width comes from the real display size, while the height is the value Unity passed in.
        Point point = new Point();
        mWindowManager.getDefaultDisplay().getRealSize(point);
        mDeviceWidth = point.x;
        // Fits the 640x1136 design to the screen: a screen taller than 1136/640 (about 1.775) is
        // limited by its width, any other by its height. Example: 1080 wide and 2340 high gives
        // 2.17, so scale is 1080/640 = 1.6875; 1536 by 2048 gives 1.33, so scale is 2048/1136,
        // about 1.80.
        float aspectRatio = mDeviceHeight*1.0f/mDeviceWidth;
        if (aspectRatio > 1136.0f/640.0f){

            scale = mDeviceWidth/640.0f;

        }else {

             scale = mDeviceHeight/1136.0f;

        }

    }


    private void bannerAdInit() {

        //设置bannerAd
        mbannerAdParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (100*scale));
        // Full width, 100 design pixels tall, centred at the bottom.
        mbannerAdParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        // Lifts the banner to the bottom of the scaled 640x1136 area. At scale 1.6875 and height
        // 2340 the banner is 168 px tall and the margin is (2340 - 1917) / 2 = 211 px; when height
        // limits the scale the margin is about 0.
        mbannerAdParams.bottomMargin = (int) ((mDeviceHeight - 1136*scale) / 2);
        // One container is reused for the fragment's life: loads replace its child, show and hide
        // add it to and remove it from the activity content.
        mBannerAdContainer = new FrameLayout(getActivity());
    }

    private void internalShowBannerAd() {
        // mHasBannerAdShow guards against adding the container twice. The flag is only set once
        // the UI-thread runnable has run, so that runnable checks it again.
        if (mTTAdNative == null || mHasBannerAdShow) {
            return;
        }
        // With no banner loaded yet, a load is posted first and the empty container is added right
        // after; onBannerAdLoad fills it once the SDK answers.
        if (!mHasBannerAdReady) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(mBannerAdId);
                }
            });
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mHasBannerAdShow) {
                    getActivity().addContentView(mBannerAdContainer, mbannerAdParams);
                    mHasBannerAdShow = true;
                }
            }
        });

    }

    private void internalHideBannerAd() {
        // The container's parent is only guaranteed while mHasBannerAdShow is true. That is why
        // hiding returns early otherwise, and the UI-thread runnable checks it again.
        if (mTTAdNative == null || !mHasBannerAdShow) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHasBannerAdShow) {
                    ((ViewGroup) mBannerAdContainer.getParent()).removeView(mBannerAdContainer);

                    mHasBannerAdShow = false;
                }
            }
        });

    }

    private void internalLoadBannerAd() {
        // Reloads whatever mHasBannerAdReady says; the new banner replaces the container's child
        // in onBannerAdLoad.
        if (mTTAdNative == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadBannerAd(mBannerAdId);
            }
        });

    }

    private void loadBannerAd(String codeId) {
        //加载广告
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize((int) (640*scale), (int) (100*scale))
                .build();
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {

                showMsg("bannerAdLoad error : " + code + ", " + message);

                // Empties the container on failure; mHasBannerAdReady keeps its previous value.
                mBannerAdContainer.removeAllViews();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {

                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                //设置轮播的时间间隔
                ad.setSlideIntervalTime(30 * 1000);
                // Clears the earlier banner so the container holds one view at a time.
                mBannerAdContainer.removeAllViews();
                //把banner adview 添加到容器当中
                mBannerAdContainer.addView(bannerView);
                //设置广告交互监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }
                });
                bindDownloadListener(ad);
                // Set only after the view is in the container, so later show calls skip the extra
                // load.
                mHasBannerAdReady = true;

                // Choosing a dislike reason hides the banner, empties the container and requests a
                // new one. hideBannerAd and loadBannerAd() only post messages, so they run after
                // this runnable, while the view removal and flag reset happen at once.
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideBannerAd();
                                mBannerAdContainer.removeAllViews();
                                 mHasBannerAdReady = false;
                                 loadBannerAd();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    /**
     * Logs each download state of the app a banner advertises through showMsg; only the first
     * progress event is logged.
     */
    private void bindDownloadListener(TTBannerAd ad) {
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                showMsg("BannerAd:点击图片开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowBannerDownloadActive) {
                    mHasShowBannerDownloadActive = true;
                    showMsg("BannerAd:下载中，点击图片暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                showMsg("BannerAd:下载暂停，点击图片继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                showMsg("BannerAd:下载失败，点击图片重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                showMsg("BannerAd:安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                showMsg("BannerAd:点击图片安装");
            }
        });
    }

    //插屏广告
    private void InterteritalAdInit() {

        // new Handler() binds to the looper of the thread running Init. timeRunnable goes through
        // internalLoadInterteritalAd, so a fired timer does nothing while an ad is already ready.
        timeHandler = new Handler();
        timeRunnable = new Runnable() {
            @Override
            public void run() {
                internalLoadInterteritalAd();
            }
        };

    }

    private void internalLoadInterteritalAd() {
        // Skipping when an ad is ready keeps repeated requests and the timer from replacing an ad
        // that has not been shown.
        if (mTTAdNative == null || mHasInteractionReady) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInteractionAd(mInterestitialId);
            }
        });

    }

    private void internalShowInterstitialAD() {
        // Needs a loaded ad; the game is told to pause right after showing, and the matching
        // ResumeGame comes from onAdDismiss.
        if (mTTAdNative == null || !mHasInteractionReady) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTTInteractionAd.showInteractionAd(getActivity());
                UnityPlayer.UnitySendMessage(mGameObjectName, "PauseGame", "");
            }
        });

    }

    private void loadInteractionAd(String codeId) {
        // Drops the earlier ad before requesting, so mTTInteractionAd only ever refers to the
        // latest successful load.
        if (mTTInteractionAd != null) {
            mTTInteractionAd = null;
        }
        // Asks for a 600x900 design image times scale, e.g. 1012x1518 at scale 1.6875.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize((int) (600*scale), (int) (900*scale))
                .build();
        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int code, String message) {
                showMsg("InterestitialAd: code: " + code + "  message: " + message);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHasInteractionReady = false;
                        // A failed load retries after half of mDelay, e.g. 15000 ms for a delay of
                        // 30000; integer division drops the remainder of odd values.
                        timeHandler.postDelayed(timeRunnable,mDelay/2);
                    }
                });
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {

                ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdDismiss() {
                        // After dismissal the flag and ad are cleared, the game resumes and the
                        // next load is scheduled mDelay ms later; because the flag is false by
                        // then, that load goes ahead.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHasInteractionReady = false;
                                UnityPlayer.UnitySendMessage(mGameObjectName, "ResumeGame", "");
                                timeHandler.postDelayed(timeRunnable,mDelay);
                                mTTInteractionAd = null;
                            }
                        });

                    }
                });

                // Marking the ad ready and removing the timer callback stops any scheduled reload
                // now that an ad is waiting.
                mTTInteractionAd = ttInteractionAd;
                mHasInteractionReady = true;
                //取消timeHandler
                timeHandler.removeCallbacks(timeRunnable);

            }
        });
    }

    //初始化Cube广告
    private void cubeAdInit() {

        // Built on the application context and used by setCubeAdData to load the image and icon
        // into the inflated views.
        mAQuery = new AQuery2(getActivity().getApplicationContext());
        // A fixed width of 923 pixels, not multiplied by scale; the height follows the inflated
        // layout, centred on screen.
        mCubeAdParams = new FrameLayout.LayoutParams(923, FrameLayout.LayoutParams.WRAP_CONTENT);
        mCubeAdParams.gravity = Gravity.CENTER;

        mCubeAdContainer = new FrameLayout(getActivity());
        mCubeAdContainer.setBackgroundColor(0xffd5d5d5);
        //给容器加上边框
        mCubeAdContainer.setBackground(getResources().getDrawable(R.drawable.border_shape));

    }

    private void internalLoadCubeAd() {
        // Loads whatever mHasCubeAdReady says; a new ad replaces the container's contents.
        if (mTTAdNative == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadCubeAd(mCubeAdId);
            }
        });

    }

    private void internalShowCubeAd() {
        if (mTTAdNative == null) {
            return;
        }
        // Nothing happens before a native ad has been bound; unlike the banner, no load is started
        // here.
        if (mHasCubeAdReady) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mHasCubeAdShow) {
                        getActivity().addContentView(mCubeAdContainer, mCubeAdParams);
                        mHasCubeAdShow = true;
                    }
                }
            });
        }

    }

    private void internalHideCubeAd() {
        if (mTTAdNative == null) {
            return;
        }
        // Hiding also empties the container and clears mHasCubeAdReady, so each cube ad is shown
        // at most once and a load is needed before the next show.
        if (mHasCubeAdReady) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mHasCubeAdShow) {
                        ((ViewGroup) mCubeAdContainer.getParent()).removeView(mCubeAdContainer);
                        mHasCubeAdShow = false;
                    }
                    mCubeAdContainer.removeAllViews();
                    mHasCubeAdReady = false;
                }
            });
        }

    }

    private void loadCubeAd(String cubeAdId) {

        // Asks for one native ad with a 228x150 image; these sizes are not scaled.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(cubeAdId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(228, 150)
                .setNativeAdType(1)
                .setAdCount(1) //请求广告数量为1条
                .build();
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                showMsg("loadNativeBanner error : " + code + ", " + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the first ad in the list is used.
                if (ads.get(0) == null) {
                    return;
                }
                // Inflating against the container gives FrameLayout params without attaching; the
                // view is attached below once the old one is removed.
                View nativeView = LayoutInflater.from(getActivity().getApplicationContext())
                        .inflate(R.layout.native_ad, mCubeAdContainer, false);

                if (nativeView == null) {
                    return;
                }
                // Drops the previous ad's button; setCubeAdData assigns the new one.
                if (mCreativeButton != null) {
                    mCreativeButton = null;
                }
                mCubeAdContainer.removeAllViews();
                //把banner adview 添加到容器当中
                mCubeAdContainer.addView(nativeView);

                setCubeAdData(nativeView, ads.get(0));
                // Set only after the view is bound, so internalShowCubeAd never adds an empty
                // container after a successful load.
                mHasCubeAdReady = true;
            }
        });
    }

    /**
     * Fills the inflated layout from the ad: text directly, the first image and the icon through
     * AQuery2, and the button label by interaction type. The SDK then handles clicks on the whole
     * view and on the button, and the dislike icon opens the dialog set up in bindDislikeAction.
     */
    private void setCubeAdData(View nativeView, TTNativeAd nativeAd) {
        TextView title = nativeView.findViewById(R.id.tv_native_ad_title);
        title.setText(nativeAd.getTitle());
        TextView desc = nativeView.findViewById(R.id.tv_native_ad_desc);
        desc.setText(nativeAd.getDescription());

        ImageView imgDislike = nativeView.findViewById(R.id.img_native_dislike);
        bindDislikeAction(nativeAd, imgDislike);


        // Only the first image is used, and only when the SDK reports it valid.
        if (nativeAd.getImageList() != null && !nativeAd.getImageList().isEmpty()) {
            TTImage image = nativeAd.getImageList().get(0);

            if (image != null && image.isValid()) {
                mAQuery.id(nativeView.findViewById(R.id.iv_native_image)).image(image.getImageUrl());

            }
        }

        TTImage icon = nativeAd.getIcon();
        if (icon != null && icon.isValid()) {
            ImageOptions options = new ImageOptions();
            mAQuery.id(nativeView.findViewById(R.id.iv_native_icon)).image(icon.getImageUrl(), options);
        }
        mCreativeButton = nativeView.findViewById(R.id.btn_native_creative);

        // Case 4 starts app downloads from this activity and sends progress to mDownloadListener,
        // which rewrites the button text; 5, 3 and 2 only set a label; any other type hides the
        // button and logs.
        switch (nativeAd.getInteractionType()) {
            case 4:
                nativeAd.setActivityForDownloadApp(getActivity());
                mCreativeButton.setVisibility(View.VISIBLE);

                nativeAd.setDownloadListener(mDownloadListener); // 注册下载监听器

                break;
            case 5:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("立即拨打");
                break;
            case 3:
            case 2:
                mCreativeButton.setVisibility(View.VISIBLE);
                mCreativeButton.setText("查看详情");
                break;
            default:
                mCreativeButton.setVisibility(View.GONE);
                showMsg("cubeAd:交互类型异常");
        }

        //可以被点击的view, 也可以把nativeView放进来意味整个广告区域可被点击
        List<View> clickViewList = new ArrayList<>();
        // Passing the whole nativeView makes the entire ad area clickable.
        clickViewList.add(nativeView);
        //触发广告交互的view
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(mCreativeButton);
        //注册可点击的view  和  监听回调
        nativeAd.registerViewForInteraction((ViewGroup) nativeView, clickViewList, creativeViewList, imgDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });
    }

    private void bindDislikeAction(TTNativeAd ad, View dislikeView) {
        // One dialog per bound ad. Picking a reason posts hideCubeAd, which removes and empties
        // the container; if the SDK returns no dialog, tapping the icon does nothing.
        final TTAdDislike ttAdDislike = ad.getDislikeDialog(getActivity());
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    hideCubeAd();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ttAdDislike != null) {
                    ttAdDislike.showDislikeDialog();
                }
            }
        });
    }

    /**
     * Shared by every download-type cube ad and always writes to the current mCreativeButton; each
     * callback checks for null because the field is cleared on reload and in onDestroy.
     */
    private final TTAppDownloadListener mDownloadListener = new TTAppDownloadListener() {
        @Override
        public void onIdle() {
            if (mCreativeButton != null) {
                mCreativeButton.setText("开始下载");
            }
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                // Integer percent with a guard for unknown totals: 512 of 2048 bytes shows 25, and
                // a total of 0 or less shows 0 rather than dividing by zero.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载中 percent: " + 0);
                } else {
                    mCreativeButton.setText("下载中 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                // Same percent rule as above, for a paused download.
                if (totalBytes <= 0L) {
                    mCreativeButton.setText("下载暂停 percent: " + 0);
                } else {
                    mCreativeButton.setText("下载暂停 percent: " + (currBytes * 100 / totalBytes));
                }
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("重新下载");
            }
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击打开");
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (mCreativeButton != null) {
                mCreativeButton.setText("点击安装");
            }
        }
    };

    //加载激励视频广告

    private void internalLoadRewardVideoAd() {

        if (mTTAdNative == null) {
            return;
        }
        // Calls the SDK directly on the calling thread, the handler's or the one running
        // onAdClose, without posting to the UI thread as the other loaders do.
        loadRewardAd(mRewardVideoId, 1);

    }

    /**
     * Returns true as soon as an ad is loaded, before it is shown on the UI thread. The field is
     * cleared before showing is posted, so each ad plays once.
     */
    public boolean showRewardVideoAd(final String rewardType) {
        final TTRewardVideoAd ad = mttRewardVideoAd;
        if (ad != null) {
            //用完就释放当前的广告
            mttRewardVideoAd = null;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onVideoComplete sends this value to Unity, so each show call decides which
                    // reward that video reports.
                    mCurrRewardType = rewardType;
                    ad.showRewardVideoAd(getActivity());
                }
            });
            return true;
        }
        return false;
    }


    private void loadRewardAd(String codeId, int orientation) {
        //用户id
        String userId = "";
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)
                .setOrientation(orientation)//期望视频的播放方向
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged and no retry is scheduled, so no reward video is
                // available until loadRewardVideoAd is called again.
                showMsg(message + code);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Once stored, showRewardVideoAd returns true; a load finishing while an earlier
                // ad is stored replaces it.
                mttRewardVideoAd = ad;

                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Closing an ad starts the next load, keeping one ready for the following
                        // showRewardVideoAd.
                        internalLoadRewardVideoAd();
                    }

                    @Override
                    public void onVideoComplete() {

                        // Completion, not onRewardVerify, is what reports the reward type to
                        // Unity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UnityPlayer.UnitySendMessage(mGameObjectName, "RewardAdResultCallBack", mCurrRewardType);
                            }
                        });
                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowRewardAdDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!mHasShowRewardAdDownloadActive) {
                            mHasShowRewardAdDownloadActive = true;

                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {


                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });
    }

    //在主线程当中处理消息

    private void initHandler() {

        // Messages are handled on the looper of the thread that ran Init. LOAD_REWARDVIDEO_AD has
        // no break and falls into the empty default, which does nothing.
        sHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                switch (msg.what) {
                    case SHOW_BANNER_AD:
                        internalShowBannerAd();
                        break;
                    case HIDE_BANNER_AD:
                        internalHideBannerAd();
                        break;
                    case LOAD_BANNER_AD:
                        internalLoadBannerAd();
                        break;
                    case LOAD_INTERTERISTAL_AD:
                        internalLoadInterteritalAd();
                        break;
                    case SHOW_INTERTERISTAL_AD:
                        internalShowInterstitialAD();
                        break;
                    case SHOW_CUBE_AD:
                        internalShowCubeAd();
                        break;
                    case HIDE_CUBE_AD:
                        internalHideCubeAd();
                        break;
                    case LOAD_CUBE_AD:
                        internalLoadCubeAd();
                        break;
                    case LOAD_REWARDVIDEO_AD:
                        internalLoadRewardVideoAd();
                    default:

                }
            }
        };
    }

    /**
     * Each public method below only posts a code, so the work runs later on the handler's thread
     * and the caller gets no result.
     */
    public void showInterteristalAd() {
        sendMsgToHandler(SHOW_INTERTERISTAL_AD);
    }

    public void loadInterteristalAd() {
        sendMsgToHandler(LOAD_INTERTERISTAL_AD);
    }

    public void hideBannerAd() {
        sendMsgToHandler(HIDE_BANNER_AD);
    }

    public void showBannerAd() {
        sendMsgToHandler(SHOW_BANNER_AD);
    }

    public void loadBannerAd() {
        sendMsgToHandler(LOAD_BANNER_AD);
    }

    public void showCubeAd() {

        sendMsgToHandler(SHOW_CUBE_AD);
    }

    public void hideCubeAd() {
        sendMsgToHandler(HIDE_CUBE_AD);
    }

    public void loadCubeAd() {

        sendMsgToHandler(LOAD_CUBE_AD);
    }

    public void loadRewardVideoAd() {

        sendMsgToHandler(LOAD_REWARDVIDEO_AD);
    }

    /**
     * synchronized serialises senders on this instance; obtainMessage targets sHandler, so Init
     * must have run for it to be set.
     */
    private synchronized void sendMsgToHandler(int type) {
        Message msg = sHandler.obtainMessage();
        msg.what = type;
        msg.sendToTarget();
    }

    private void showMsg(String msg) {
        // Logs at info level only; nothing is shown to the user.
        Log.i(TAG, msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the reference makes mDownloadListener's null checks skip any later callbacks.
        if (mCreativeButton != null) {
            mCreativeButton = null;
        }

    }

}
