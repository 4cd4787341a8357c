/*
 * Wraps each supported ad network behind one process-wide object: initSdk starts a source's
 * network, loadAds asks it for native ads and loadSplash asks Toutiao for a splash ad. Each call
 * switches on the channel's AdSource and adapts the network's listener to InitCallback,
 * LoadListener or SplashLoadListener. Errors found by this class are posted through TaskRunner,
 * while the network's own answers are forwarded from its callbacks. For networks that send
 * exposure, click, close or render events to the load-time listener, attach links each ad object
 * to its NativeAdsResponse so those events reach it.
 */
package com.fenvezo.polyunion.util;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.sdk.api.BDAdSdk;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.listener.InitCallback;
import com.fenvezo.polyunion.view.AdRequestConfig;
import com.fenvezo.polyunion.view.NativeAdsResponse;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.jd.ad.sdk.JadAdLoader;
import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.imp.feed.FeedAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import ec.ads.sdk.EcAdSdk;
import ec.ads.sdk.core.nativead.EcNativeAdLoader;
import ec.ads.sdk.core.nativead.EcNativeResponse;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The SDK's one gateway to the ad networks: initialises a channel's network and asks it for ads.
 * Every answer comes on the main looper.
 */
public class AdLoader {
    /**
     * The network answered without an ad.
     */
    public static final int ERROR_NO_AD = -100;
    /**
     * The network could not be asked (unknown channel, SDK missing or throwing).
     */
    public static final int ERROR_NOT_ASKED = -101;

    /**
     * volatile, so that the double-checked locking in getInstance gives other threads a fully
     * built loader.
     */
    private static volatile AdLoader instance;
    /**
     * Holds the application context when there is one, because this object lives for the whole
     * process.
     */
    private final Context context;
    /**
     * Maps a network's ad object to the response made for it. Keys are weak, so an entry goes once
     * the ad object is unreachable. Values are weak references, so the map alone never keeps a
     * response alive. Lookups use the ad object's equals and hashCode, and the synchronized
     * wrapper serialises each put and get.
     */
    private final Map<Object, WeakReference<NativeAdsResponse>> responses =
            Collections.synchronizedMap(new WeakHashMap<Object, WeakReference<NativeAdsResponse>>());

    public interface LoadListener {
        /**
         * Never empty. The element type follows the channel's network and express type: GDT
         * NativeExpressADView / NativeUnifiedADData, Toutiao TTNativeExpressAd / TTFeedAd, Kuaishou
         * KsFeedAd / KsNativeAd, JD FeedAd / JadNativeAd; Baidu NativeResponse, Huawei NativeAd, EC
         * EcNativeResponse and FENVEZO NativeVideoResponse for both.
         */
        void onAdsLoaded(List<Object> ads);

        /**
         * code is ERROR_NO_AD, ERROR_NOT_ASKED or the network's own error code.
         */
        void onError(int code, String msg);
    }

    /**
     * Only Toutiao splash loading is offered, and it yields a single TTSplashAd; error codes
     * follow LoadListener.onError.
     */
    public interface SplashLoadListener {
        void onSplashLoaded(TTSplashAd ad);

        void onError(int code, String msg);
    }

    private AdLoader(Context context) {
        this.context = context;
    }

    public static AdLoader getInstance(Context context) {
        // Only the first call's context is used. Later callers get the same instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    // Falls back to the given context when it returns no application context.
                    Context appContext = context.getApplicationContext();
                    instance = new AdLoader(appContext == null ? context : appContext);
                }
            }
        }
        return instance;
    }

    /**
     * Initialises the source's network with the channel's app id. Success marks the source
     * initialised before callback.success(); failure goes to callback.fail. The channel's init
     * parameter and extra are logged: none of the networks takes one.
     */
    public void initSdk(final AdSource source, String appId, String initParam, String initExtra, final InitCallback callback) {
        Log.d("initSdk " + source + " appId=" + appId + " initParam=" + initParam + " initExtra=" + initExtra);
        // Switching on a null enum would throw a NullPointerException, so a null source is
        // answered here with ERROR_NOT_ASKED.
        if (source == null) {
            failInit(callback, ERROR_NOT_ASKED, "unknown ad source");
            return;
        }
        try {
            switch (source) {
                case FENVEZO:
                    // Each case passes the appId to its network. Success goes through initDone,
                    // and failure goes straight to the callback with the network's code and
                    // message.
                    com.fenvezo.union.AdView.init(context, appId, new com.fenvezo.union.AdView.InitListener() {
                        @Override
                        public void onSuccess() {
                            initDone(source, callback);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            callback.fail(code, msg);
                        }
                    });
                    break;
                case GDT:
                    GDTAdSdk.init(context, appId, new GDTAdSdk.OnStartListener() {
                        @Override
                        public void onStartSuccess() {
                            initDone(source, callback);
                        }

                        @Override
                        public void onStartFailed(int code, String msg) {
                            callback.fail(code, msg);
                        }
                    });
                    break;
                case TOUTIAO:
                    TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build(), new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            initDone(source, callback);
                        }

                        @Override
                        public void fail(int code, String msg) {
                            callback.fail(code, msg);
                        }
                    });
                    break;
                case KUAISHOU:
                    KsAdSDK.init(context, appId, new KsAdSDK.InitCallback() {
                        @Override
                        public void onSuccess() {
                            initDone(source, callback);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            callback.fail(code, msg);
                        }
                    });
                    break;
                case BAIDU:
                    BDAdSdk.init(context, appId, new BDAdSdk.InitListener() {
                        @Override
                        public void onSuccess() {
                            initDone(source, callback);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            callback.fail(code, msg);
                        }
                    });
                    break;
                case JD:
                    JadYunSdk.init(context, appId, new JadYunSdk.InitCallback() {
                        @Override
                        public void onInitSuccess() {
                            initDone(source, callback);
                        }

                        @Override
                        public void onInitFailure(int code, String msg) {
                            callback.fail(code, msg);
                        }
                    });
                    break;
                case HUAWEI:
                    HwAds.init(context, appId, new HwAds.InitListener() {
                        @Override
                        public void onSuccess() {
                            initDone(source, callback);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            callback.fail(code, msg);
                        }
                    });
                    break;
                case EC:
                    EcAdSdk.init(context, appId, new EcAdSdk.InitListener() {
                        @Override
                        public void onSuccess() {
                            initDone(source, callback);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            callback.fail(code, msg);
                        }
                    });
                    break;
                // Reached by any AdSource value that has no case above.
                default:
                    failInit(callback, ERROR_NOT_ASKED, "unsupported ad source " + source);
                    break;
            }
        } catch (Throwable e) {
            // A network whose SDK is missing from the app throws NoClassDefFoundError here.
            Log.e("initSdk " + source + " failed", e);
            // The thrown error's text goes into the message, so the callback learns which network
            // failed and why.
            failInit(callback, ERROR_NOT_ASKED, source + " init error: " + e);
        }
    }

    private static void initDone(AdSource source, InitCallback callback) {
        source.setInitialized(true);
        callback.success();
    }

    private static void failInit(final InitCallback callback, final int code, final String msg) {
        // Failures that initSdk finds itself are posted through TaskRunner; a network's failures
        // are passed on from that network's callback.
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.fail(code, msg);
            }
        });
    }

    /**
     * Asks the channel's network for count ads (at least one) of the channel's slot, express ads
     * when the channel's express type is 1, self-render ads otherwise. An empty answer is an error.
     */
    public void loadAds(DspConfig.AdChannel channel, AdRequestConfig config, int count, final LoadListener listener) {
        // Without a channel or a source, no network can be chosen.
        if (channel == null || channel.getAdSource() == null) {
            answerError(listener, ERROR_NOT_ASKED, "unknown ad channel");
            return;
        }
        final AdSource source = channel.getAdSource();
        final String slotId = channel.getSlotId();
        // Only the value 1 selects express ads; 0, 2 or any other value selects self-render ads.
        final boolean express = channel.getExpressType() == 1;
        // A count of zero or less is raised to one: count -3 asks for 1 ad, while count 5 asks for
        // 5.
        final int adCount = Math.max(1, count);
        try {
            switch (source) {
                case FENVEZO:
                    com.fenvezo.union.AdView.loadNativeAds(context, channel.getAppId(), slotId, adCount,
                            new com.fenvezo.union.AdView.NativeAdsListener() {
                                @Override
                                public void onAdsLoaded(List<com.fenvezo.union.NativeVideoResponse> ads) {
                                    // FENVEZO results go through answer like every other
                                    // network's, so an empty list becomes ERROR_NO_AD.
                                    answer(listener, ads);
                                }

                                @Override
                                public void onFailed(int code, String msg) {
                                    // FENVEZO failures are passed on with their code and message
                                    // unchanged.
                                    listener.onError(code, msg);
                                }
                            });
                    break;
                case GDT:
                    if (express) {
                        // This listener also carries per-ad render, exposure, click and close
                        // events. They reach a response only after attach has linked that
                        // NativeExpressADView to it.
                        new NativeExpressAD(context, slotId, new NativeExpressAD.NativeExpressADListener() {
                            @Override
                            public void onADLoaded(List<NativeExpressADView> ads) {
                                answer(listener, ads);
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                // The code and message come from GDT's AdError.
                                listener.onError(error.getErrorCode(), error.getErrorMsg());
                            }

                            @Override
                            public void onRenderSuccess(NativeExpressADView ad) {
                                // The express view is itself the ad object, so it serves as both
                                // the lookup key and the rendered view.
                                rendered(ad, ad);
                            }

                            @Override
                            public void onADExposure(NativeExpressADView ad) {
                                shown(ad, AdEventReporter.getAdInfo(ad));
                            }

                            @Override
                            public void onADClicked(NativeExpressADView ad) {
                                clicked(ad, AdEventReporter.getAdInfo(ad));
                            }

                            @Override
                            public void onADClosed(NativeExpressADView ad) {
                                closed(ad, AdEventReporter.getAdInfo(ad));
                            }
                        }).loadAD(adCount);
                    } else {
                        new NativeUnifiedAD(context, slotId, new NativeUnifiedAD.NativeADUnifiedListener() {
                            @Override
                            public void onADLoaded(List<NativeUnifiedADData> ads) {
                                answer(listener, ads);
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                listener.onError(error.getErrorCode(), error.getErrorMsg());
                            }
                        }).loadData(adCount);
                    }
                    break;
                case TOUTIAO:
                    TTAdNative adNative = new TTAdNative(context);
                    if (express) {
                        // Without a request config the accepted size is 0 by 0.
                        float width = config == null ? 0 : config.getExpressViewAcceptedSizeWidth();
                        float height = config == null ? 0 : config.getExpressViewAcceptedSizeHeight();
                        adNative.loadNativeExpressAd(slotId, adCount, width, height, new TTAdNative.NativeExpressAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                listener.onError(code, message);
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                answer(listener, ads);
                            }
                        });
                    } else {
                        adNative.loadFeedAd(slotId, adCount, new TTAdNative.FeedAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                listener.onError(code, message);
                            }

                            @Override
                            public void onFeedAdLoad(List<TTFeedAd> ads) {
                                answer(listener, ads);
                            }
                        });
                    }
                    break;
                case KUAISHOU:
                    KsLoadManager loadManager = KsAdSDK.getLoadManager();
                    if (express) {
                        loadManager.loadConfigFeedAd(slotId, adCount, new KsLoadManager.FeedAdListener() {
                            @Override
                            public void onError(int code, String msg) {
                                listener.onError(code, msg);
                            }

                            @Override
                            public void onFeedAdLoad(List<KsFeedAd> ads) {
                                answer(listener, ads);
                            }
                        });
                    } else {
                        loadManager.loadNativeAd(slotId, adCount, new KsLoadManager.NativeAdListener() {
                            @Override
                            public void onError(int code, String msg) {
                                listener.onError(code, msg);
                            }

                            @Override
                            public void onNativeAdLoad(List<KsNativeAd> ads) {
                                answer(listener, ads);
                            }
                        });
                    }
                    break;
                case BAIDU:
                    // A null config sends null request parameters to Baidu.
                    new BaiduNativeManager(context, slotId).loadFeedAd(config == null ? null : config.getBaiduNativeRequestParameters(),
                            adCount, new BaiduNativeManager.FeedAdListener() {
                                @Override
                                public void onNativeLoad(List<NativeResponse> ads) {
                                    answer(listener, ads);
                                }

                                @Override
                                public void onNativeFail(int code, String msg) {
                                    listener.onError(code, msg);
                                }
                            });
                    break;
                case JD:
                    // A new JadAdLoader is built for the slot on each request.
                    JadAdLoader jadAdLoader = new JadAdLoader(context, slotId);
                    if (express) {
                        // Without a config the aspect ratio passed is 0. The JD express listener
                        // reports exposure, click and close for each ad, without ad info.
                        jadAdLoader.loadFeedAds(adCount, config == null ? 0 : config.getJdAdAspectRatio(), new JadAdLoader.FeedListener() {
                            @Override
                            public void onLoadSuccess(List<FeedAd> ads) {
                                answer(listener, ads);
                            }

                            @Override
                            public void onLoadFailure(int code, String msg) {
                                listener.onError(code, msg);
                            }

                            @Override
                            public void onExposure(FeedAd ad) {
                                shown(ad, null);
                            }

                            @Override
                            public void onClick(FeedAd ad) {
                                clicked(ad, null);
                            }

                            @Override
                            public void onClose(FeedAd ad) {
                                closed(ad, null);
                            }
                        });
                    } else {
                        jadAdLoader.loadNativeAds(adCount, new JadAdLoader.Listener<JadNativeAd>() {
                            @Override
                            public void onLoadSuccess(List<JadNativeAd> ads) {
                                answer(listener, ads);
                            }

                            @Override
                            public void onLoadFailure(int code, String msg) {
                                listener.onError(code, msg);
                            }
                        });
                    }
                    break;
                case HUAWEI:
                    // Huawei reports impression and click through this listener but has no close
                    // callback, so closed is never reached for its ads.
                    new NativeAdLoader(context, slotId).loadAds(adCount, new NativeAdLoader.Listener() {
                        @Override
                        public void onNativeAdsLoaded(List<NativeAd> ads) {
                            answer(listener, ads);
                        }

                        @Override
                        public void onAdFailed(int code, String msg) {
                            listener.onError(code, msg);
                        }

                        @Override
                        public void onAdImpression(NativeAd ad) {
                            shown(ad, AdEventReporter.getAdInfo(ad));
                        }

                        @Override
                        public void onAdClicked(NativeAd ad) {
                            clicked(ad, AdEventReporter.getAdInfo(ad));
                        }
                    });
                    break;
                case EC:
                    new EcNativeAdLoader(context, slotId).load(adCount, new EcNativeAdLoader.Listener() {
                        @Override
                        public void onAdLoaded(List<EcNativeResponse> ads) {
                            answer(listener, ads);
                        }

                        @Override
                        public void onAdFailed(int code, String msg) {
                            listener.onError(code, msg);
                        }
                    });
                    break;
                default:
                    // Reached by any AdSource value that has no case above.
                    answerError(listener, ERROR_NOT_ASKED, "unsupported ad source " + source);
                    break;
            }
        } catch (Throwable e) {
            Log.e("loadAds " + source + " failed", e);
            // A network SDK that throws, including one missing from the app, ends here with
            // ERROR_NOT_ASKED and the error's text.
            answerError(listener, ERROR_NOT_ASKED, source + " load error: " + e);
        }
    }

    /**
     * Asks Toutiao for the channel's splash ad, waiting at most timeoutMillis; only a Toutiao
     * channel has one.
     */
    public void loadSplash(DspConfig.AdChannel channel, int timeoutMillis, final SplashLoadListener listener) {
        // No channel, or any channel that is not Toutiao, is refused before a network is touched.
        if (channel == null || channel.getAdSource() != AdSource.TOUTIAO) {
            answerSplashError(listener, ERROR_NOT_ASKED, "no splash ad for this channel");
            return;
        }
        try {
            // timeoutMillis goes to Toutiao unchanged; this class keeps no timer of its own.
            new TTAdNative(context).loadSplashAd(channel.getSlotId(), timeoutMillis, new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    listener.onError(code, message);
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    // A success callback without an ad becomes ERROR_NO_AD, so onSplashLoaded is
                    // only ever called with a non-null ad.
                    if (ad == null) {
                        listener.onError(ERROR_NO_AD, "no ad");
                    } else {
                        listener.onSplashLoaded(ad);
                    }
                }
            });
        } catch (Throwable e) {
            Log.e("loadSplash failed", e);
            answerSplashError(listener, ERROR_NOT_ASKED, "TOUTIAO splash load error: " + e);
        }
    }

    /**
     * Enters the response made for an ad, so that the events its network tells the listener given
     * at load time (GDT express, JD express, Huawei) reach it.
     */
    public void attach(Object ad, NativeAdsResponse response) {
        // Attaching the same ad again replaces the earlier response. Only the reference is stored,
        // so the caller must keep the response reachable for events to arrive.
        responses.put(ad, new WeakReference<>(response));
    }

    private NativeAdsResponse responseOf(Object ad) {
        WeakReference<NativeAdsResponse> response = responses.get(ad);
        // Returns null when the ad was never attached, its entry is gone or the response has been
        // collected; the event handlers then ignore the event.
        return response == null ? null : response.get();
    }

    private void rendered(Object ad, View view) {
        NativeAdsResponse response = responseOf(ad);
        if (response != null) {
            // The response is marked rendered before its action listener is told, so a listener
            // that checks the flag sees it set.
            response.setRenderFinished(true);
            response.getActionListener().onExpressRenderSuccess(view, -1, -1);
        }
    }

    private void shown(Object ad, JSONObject adInfo) {
        NativeAdsResponse response = responseOf(ad);
        // The impression flag lets only the first exposure of a response report. Two onADExposure
        // calls for one view give one reportShow and one onAdShow.
        if (response != null && !response.isAdImpression()) {
            response.setAdImpression(true);
            response.getCurrentChannel().reportShow(context, adInfo);
            response.getActionListener().onAdShow();
        }
    }

    private void clicked(Object ad, JSONObject adInfo) {
        NativeAdsResponse response = responseOf(ad);
        if (response != null) {
            // Clicks are not deduplicated: every click reports and notifies again.
            response.getCurrentChannel().reportClick(context, adInfo);
            response.getActionListener().onAdClick("");
        }
    }

    private void closed(Object ad, JSONObject adInfo) {
        NativeAdsResponse response = responseOf(ad);
        if (response != null) {
            // Like clicks, every close event reports and notifies.
            response.getCurrentChannel().reportClose(context, adInfo);
            response.getActionListener().onAdClose("");
        }
    }

    private static void answerSplashError(final SplashLoadListener listener, final int code, final String msg) {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, msg);
            }
        });
    }

    private static void answer(LoadListener listener, List<?> ads) {
        // A null or empty list becomes ERROR_NO_AD, so onAdsLoaded never sees an empty list. This
        // call is made directly on the network's callback, not through TaskRunner.
        if (ads == null || ads.isEmpty()) {
            listener.onError(ERROR_NO_AD, "no ad");
            return;
        }
        // Copies the network's typed list into a new List<Object>, so the listener gets its own
        // list rather than the network's.
        listener.onAdsLoaded(new ArrayList<Object>(ads));
    }

    private static void answerError(final LoadListener listener, final int code, final String msg) {
        // Errors found by loadAds itself are posted through TaskRunner, the same way failInit and
        // answerSplashError post theirs.
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, msg);
            }
        });
    }
}
