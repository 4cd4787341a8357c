/*
 * Runs one ad request for one slot: a remote config call returns an ordered list of DSPs, and the
 * entries are tried one at a time until an ad network loads, then the outcome is reported. Control
 * flows from prepareAd to getAdSlotConfigAndRequestAd to selectDspAndLoad, which takes the head of
 * dspItems, initialises that network through AdLoader if needed and builds the ad object that
 * adSize selects; requestNextDsp drops a failed head and loops. The steps share state through
 * canRequest, timedOut, currentDsp, currentResult and dspResults. Failure paths end in noticeEnd,
 * except a destroyed view, which returns silently. Timings captured along the way go into the RES
 * monitor URL and event report built by sendResMonitor.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.bean.DspResult;
import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.listener.DspInfoBack;
import com.fenvezo.polyunion.listener.InitCallback;
import com.fenvezo.polyunion.listener.RewardVideoListener;
import com.fenvezo.polyunion.util.AdEventReporter;
import com.fenvezo.polyunion.util.AdLoader;
import com.fenvezo.polyunion.util.AppUtils;
import com.fenvezo.polyunion.util.DeviceUtil;
import com.fenvezo.polyunion.util.DownloadCodes;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.StringUtil;
import com.fenvezo.polyunion.util.TaskRunner;
import com.fenvezo.polyunion.util.UrlBuilder;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告展示类
 * 整个SDK桥接所有第三方SDK的核心类，SDK的初始化以及各个广告类型的调用（取决于挂载的容器）皆由此类完成
 */

public class AdView extends RelativeLayout {

    /**
     * setListener ignores a second listener while one is held; noticeEnd nulls it, so a new
     * listener, and with it a new request, can be set after a failure.
     */
    private AdViewListener listener;//广告监听器
    /**
     * Follows the same one-shot rule as listener and is set only for adSize 20151021; noticeEnd
     * notifies listener instead when both are non-null.
     */
    private RewardVideoListener rewardListener;

    private String appId;
    private String slotId;
    public Activity activity;

    /**
     * Chooses the path in setListener, loadAdByType, onResume, onPause and onDestroyAd: 20151018
     * builds a BannerAd, 20151019 a SplashAd, 20151020 and 20151022 an InterstitialAd, and
     * 20151021 a RewardVideoAd.
     */
    public int adSize = 0;//AdConfig中AD_TYPE类型
    /**
     * Set by initSDK and static, so every AdView in the process shares the same application
     * context.
     */
    public static Context appContext;//初始化 applicationContext
    private AdRequestConfig requestConfig;//广告请求配置
    /**
     * While a DSP is being tried this is the head of dspItems; requestNextDsp removes it from the
     * list and sets it to null.
     */
    public DspConfig.AdChannel currentDsp;//当前选择的Dsp配置
    /**
     * prepareAd resets this to null. Entries come from requestNextDsp on failure, sendResMonitor
     * on success and the timeout and interrupt handlers, and they are written to the route
     * parameter in that order.
     */
    public ArrayList<DspResult> dspResults;//所有Dsp的请求结果，某个Dsp请求成功后，将保存在dspResults最后
    /**
     * Shrinks as DSPs fail, because requestNextDsp removes each failed head; an empty list ends
     * the request.
     */
    public ArrayList<DspConfig.AdChannel> dspItems;//Dsp配置表
    /**
     * Holds -99 until a config answer or config error supplies a value; it is sent as criteriaId
     * in every monitor URL.
     */
    private int criteriaId = -99;//规则id
    private String searchId = "";
    private String realPkg = "";

    public BannerAd bannerAd;//横幅广告
    public SplashAd splashAd;// 开屏广告
    public InterstitialAd interstitialAd;// 插屏广告
    public RewardVideoAd rewardVideoAd;// 激励视频广告
    public FrameLayout mSplashRootContainer;//开屏广告专用的容器

    /**
     * -1 means not yet measured; sendResMonitor sends an empty value for -1, except for
     * prepareTime, which it sends as it is.
     */
    private long prepareTime = -1;// prepare时间戳
    private long configStartTime = -1;//配置功能启动时间戳
    private long dspRequestEndTime = -1;//Dsp请求返回时间戳
    private long httpTime = -1;//配置功能HTTP请求时间
    private long preloadTime = -1;
    private long dspFetchTime = -1;//配置功能总时间
    public static String SDK_VERSION = "10.0.0.3";
    /**
     * Stamped at the first DSP attempt and never reset by prepareAd; configendfreqdiff is this
     * value minus dspRequestEndTime.
     */
    private Long firstAdTime = null;
    /**
     * Time of the first initSDK call, set once under the class lock; initcalladdiff is prepareTime
     * minus this value, or empty if initSDK never ran.
     */
    public static Long initTimeMillis = null;
    /**
     * Cleared by timeout, an empty or failed config, running out of DSPs, and destroy. Once false,
     * DSP selection stops early; prepareAd sets it again unless the view is destroyed.
     */
    public AtomicBoolean canRequest = new AtomicBoolean(true);// 默认可请求标记
    /**
     * Set only by onDestroyAd; prepareAd reads it so a destroyed view keeps canRequest false.
     */
    public boolean destroyed = false;
    public boolean timedOut = false;//加载是否超时
    /**
     * attached is set on attach and not cleared on detach; pendingAttach defers banner creation
     * until onAttachedToWindow.
     */
    public boolean attached = false;
    public boolean pendingAttach = false;

    /**
     * getAdReqParam caches its fetched value here and reuses it while it is non-empty.
     */
    public String adReqParam = "";//广告请求自携带的参数
    /**
     * Filled lazily on a background thread from UrlBuilder; unless it contains "RES", no RES
     * report is sent.
     */
    public String resMonitorUrl = "";
    public String reqMonitorUrl = "";
    private int dspCode = 0;
    private String homeQuitUrl = "";


    /**
     * Bound to the main looper and used only for the request-timeout runnable; prepareAd and
     * onDestroyAd clear it so a stale timeout cannot stop a newer request.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper());


    /**
     * Taken from requestConfig. A splash request without it fails in setListener, and
     * initSplashViewIfNecessary adds mSplashRootContainer into it.
     */
    private ViewGroup splashContainer;

    /**
     * @param activity      当前Activity
     * @param requestConfig 广告请求配置
     */
    public AdView(@NonNull Activity activity, @NonNull AdRequestConfig requestConfig) {
        super(activity);
        this.activity = activity;
        this.requestConfig = requestConfig;
        // appId comes from DeviceUtil, not from requestConfig; prepareAd fails through noticeEnd
        // when it is empty. The constructor only copies settings, and nothing is requested until a
        // listener is set.
        appId = DeviceUtil.getAppId();
        realPkg = requestConfig.getRealPkg();
        adSize = requestConfig.getAdSize();
        slotId = requestConfig.getSlotId();
        splashContainer = requestConfig.getSplashContainer();
    }

    /**
     * 设置广告监听器
     */
    public void setListener(final AdViewListener listener) {
        // Reward video requests must use setRewardVideoListener; this returns before anything is
        // stored.
        if (adSize == 20151021) {
            Log.e("setListener接口不适用于激励视频广告");
            return;
        }
        // A null listener, or a call made while one is held, does nothing, so a running request is
        // not restarted.
        if (listener == null || this.listener != null) {
            return;
        }
        this.listener = listener;
        // Fails at once through the listener directly rather than noticeEnd, so the listener stays
        // held and later setListener calls are ignored.
        if (adSize == 20151019 && splashContainer == null) {
            listener.onAdFailed("开屏广告需要先调用setAdContainer()设置容器");
            return;
        }
        // Setting the listener is what starts the request.
        prepareAd();
    }

    public void setRewardVideoListener(final RewardVideoListener listener) {
        // Accepts only adSize 20151021; other types must use setListener.
        if (adSize != 20151021) {
            Log.e("setRewardVideoListener接口只适用于激励视频广告");
            return;
        }
        if (listener == null || this.rewardListener != null) {
            return;
        }
        this.rewardListener = listener;
        // As with setListener, storing the listener starts the request.
        prepareAd();
    }

    public AdViewListener getListener() {
        return listener;
    }

    public RewardVideoListener getRewardVideoListener() {
        return rewardListener;
    }

    /**
     * 检查广告ID等是否有效
     */
    public void prepareAd() {
        // Stamped first; it is sent as calladstart and is the base for preloadTime and
        // initcalladdiff.
        prepareTime = System.currentTimeMillis();
        if (!StringUtil.isNotEmpty(appId)) {
            noticeEnd("error：应用ID为空");
            return;
        }
        // initSplashViewIfNecessary returns early for non-splash types, so a container only gets a
        // root frame for splash requests.
        if (requestConfig.getSplashContainer() != null) {
            initSplashViewIfNecessary();
        }
        // Each request starts afresh: an earlier request's timeout, stop flags and route go. A
        // destroyed view stays stopped.
        handler.removeCallbacksAndMessages(null);
        canRequest.set(!destroyed);
        timedOut = false;
        dspResults = null;
        if (!canRequest.get()) {
            return;
        }
        // 设置请求超时
        if (this.adSize != 20151018) {
            // This runnable only sets flags. The failure reaches the listener later, when
            // handleRequestTimeout runs at the next DSP selection or when a pending network init
            // answers. Banner requests get no overall timeout.
            handler.postDelayed(new Runnable() {
                public void run() {
                    canRequest.set(false);
                    timedOut = true;
                }
            }, requestConfig.getRequestTimeout());
        }
        // Time from prepareTime to just before the config call; prepareTime 1000 and now 1004 give
        // 4.
        preloadTime = System.currentTimeMillis() - prepareTime;
        getAdSlotConfigAndRequestAd();
    }

    /**
     * 获取DSP配置,执行广告请求
     */
    private void getAdSlotConfigAndRequestAd() {//发起远程配置请求
        // Also the base for the elapsed part of the timeout string in handleRequestTimeout.
        configStartTime = System.currentTimeMillis();
        StringUtil.requestDspInfo(activity, appId, slotId, requestConfig.getRealPkg(), new DspInfoBack() {

            @Override
            public void onDspInfosBack(final DspConfig dspConfig, long httpTime, final int dspCode) {
                // dspFetchTime spans from configStartTime to this answer and includes httpTime;
                // configStartTime 1000, an answer at 1900 and httpTime 800 give 900 against 800.
                dspRequestEndTime = System.currentTimeMillis();
                AdView.this.httpTime = httpTime;
                dspFetchTime = System.currentTimeMillis() - configStartTime;
                AdView.this.dspCode = dspCode;
                searchId = dspConfig.getSearchId();

                criteriaId = dspConfig.getCriteriaId();

                dspItems = dspConfig.getSources();

                Map<String, String> map = new HashMap<>();
                map.put("duration", httpTime + "");
                // len is -1 when sources is null and 0 when it is empty, so the report tells the
                // two cases apart.
                map.put("len", dspItems == null ? -1 + "" : dspItems.size() + "");
                map.put("success", DownloadCodes.SUCCESS);
                AdEventReporter.reportEvent(activity, "AD_REQUEST", appId, slotId, searchId, criteriaId, AdView.this.dspCode, requestConfig.getRealPkg(), map);

                // An empty config ends the request: canRequest is cleared, a failed RES report is
                // sent with the error text, and the listener is notified.
                if (null == dspItems || dspItems.size() == 0) {//配置项为空
                    canRequest.set(false);
                    reportResultWithError(false, "SDK httpGetDspInfo back error");
                    noticeEnd("SDK error");
                    return;
                }
                // DSP selection and ad object creation always run on the UI thread, whichever
                // thread delivers this callback.
                TaskRunner.runOnUiThread(new Runnable() {
                    public void run() {
                        selectDspAndLoad();
                    }
                });
            }

            @Override
            public void onError(String err, String searchId, int criteriaId, int dspCode, long httpTime) {
                // Keeps the error's search and criteria values so the monitor URL and the event
                // still identify the failed config call.
                AdView.this.httpTime = httpTime;
                dspFetchTime = System.currentTimeMillis() - configStartTime;
                AdView.this.dspCode = dspCode;
                AdView.this.criteriaId = criteriaId;
                AdView.this.searchId = searchId;

                reportResultWithError(false, err);
                // 请求配置失败
                canRequest.set(false);
                noticeEnd(err);

                Map<String, String> map = new HashMap<>();
                map.put("duration", httpTime + "");
                map.put("success", DownloadCodes.FAILURE);
                map.put("err_msg", err);
                AdEventReporter.reportEvent(activity, "AD_REQUEST", appId, slotId, searchId, criteriaId, dspCode, requestConfig.getRealPkg(), map);
            }
        });
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public AdSource getAdSource() {
        return currentDsp == null ? null : currentDsp.getAdSource();
    }

    public void sendResMonitor(final boolean isReturn, final String timeout, final String dspErrorMsg) {
        // A success moves currentResult into dspResults marked "success", so the winning DSP is
        // the last entry in the route.
        if (isReturn && currentResult != null) {
            currentResult.setResult("success");
            if (dspResults == null) {
                dspResults = new ArrayList<>();
            }
            dspResults.add(currentResult);
            currentResult = null;
        }
        Log.i("sendRealResMonitor-----isReturn= " + isReturn + ",getDspErrorMsg= " + dspErrorMsg + ",timeout= " + timeout + ",url= " + resMonitorUrl);
        TaskRunner.runInBackground(new Runnable() {
            public void run() {
                // Lazily resolves the URL on the background thread; if it is still empty or lacks
                // "RES", only the event report below is sent.
                if (!StringUtil.isNotEmpty(resMonitorUrl))
                    resMonitorUrl = UrlBuilder.getMonitorUrl("RES", appId, slotId);
                if (StringUtil.isNotEmpty(resMonitorUrl) && resMonitorUrl.contains("RES")) {
                    String url = resMonitorUrl;
                    url += UrlBuilder.getCommonParams(activity, appId, slotId, realPkg) + "&isreturnad=" + isReturn + "&route=";
                    // Each result becomes "[appId_slotId_result(channel)]" joined by "__"; a
                    // failed entry A1/S1/"e1"/3 followed by a success B1/S2/5 gives
                    // "[A1_S1_e1(3)]__[B1_S2_success(5)]".
                    for (int i = 0; dspResults != null && i < dspResults.size(); i++) {
                        DspResult result = dspResults.get(i);
                        url += "[" + result.getAppId() + "_" + result.getSlotId() + "_" + result.getResult() + "(" + result.getChannel() + ")]";
                        if (i < dspResults.size() - 1)
                            url += "__";
                    }
                    if (!TextUtils.isEmpty(timeout))
                        url = url + "&timeout=" + timeout;
                    if (!TextUtils.isEmpty(dspErrorMsg))
                        url = url + "&strategyLinkError=" + dspErrorMsg;

                    // initcalladdiff is prepareTime minus the first initSDK time: init at 1000 and
                    // prepare at 1500 give 500.
                    url += "&sdksearchid=" + searchId + "&sdk_ver=" + getSDKVersion() + "&criteriaId=" + criteriaId + "&dspCode=" + dspCode + "&initcalladdiff=" + (initTimeMillis == null ? "" : prepareTime - initTimeMillis);

                    // firstAdTime 2100 and dspRequestEndTime 2000 give 100; before any DSP attempt
                    // the value is empty.
                    url += "&configendfreqdiff=" + (firstAdTime == null ? "" : firstAdTime - dspRequestEndTime);
                    // 所有耗时从上到下依次是：启动时间到广告轮播时间；
                    // 预先加载配置功能的时间；配置功能启动的时间戳；配置功能请求HTTP的时间；配置功能总的时间
                    url += "&calladstart=" + prepareTime + "&preconfigtime=" + (preloadTime == -1 ? "" : preloadTime) +
                            "&configstart=" + (configStartTime == -1 ? "" : configStartTime) +
                            "&confighttptime=" + (httpTime == -1 ? "" : httpTime) +
                            "&configgettime=" + (dspFetchTime == -1 ? "" : dspFetchTime);
                    StringUtil.sendMonitor("RES", url);
                }
            }
        });
        // The event report is built on the calling thread, while the URL above is built later on a
        // background thread.
        Map<String, String> map = new HashMap<>();
        if (StringUtil.isNotEmpty(timeout)) {
            map.put("config_timeout", timeout);
        }
        if (StringUtil.isNotEmpty(dspErrorMsg)) {
            map.put("config_error", dspErrorMsg);
        }

        JSONArray array = null;
        // Mirrors the route as a JSON array and stays null when there are no results.
        if (dspResults != null && !dspResults.isEmpty()) {
            array = new JSONArray();
            for (DspResult result : dspResults) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("third_appid", result.getAppId());
                    o.put("third_slotid", result.getSlotId());
                    o.put("channel", result.getChannel());
                    o.put("result", result.getResult());
                    array.put(o);
                } catch (Exception ignored) {
                }
            }
        }
        map.put("success", isReturn ? DownloadCodes.SUCCESS : DownloadCodes.FAILURE);
        AdEventReporter.reportResult(activity, currentDsp, map, array);
    }

    public void showInterstialAd() {
        // Both interstitial types share interstitialAd; nothing is shown until loadAdByType has
        // built it.
        if (adSize == 20151020 || adSize == 20151022) {
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        } else {
            Log.e("other type can't show()");
        }
    }

    public void showInterstialAdByPopup() {
        if (adSize == 20151020 || adSize == 20151022) {
            if (interstitialAd != null) {
                interstitialAd.showAsPopup();
            }
        } else {
            Log.e("other type can't show()");
        }
    }

    /**
     * False for non-interstitial types or before an interstitial object exists; otherwise the
     * object's own isReady decides.
     */
    public boolean isInterstialAdOk() {
        if (!(adSize == 20151020 || adSize == 20151022)) {
            return false;
        }
        return interstitialAd != null && interstitialAd.isReady();
    }


    public void showRewardVideoAd() {
        // Logs and does nothing for other types or before loadAdByType has built the reward video.
        if (this.adSize == 20151021 && rewardVideoAd != null) {
            rewardVideoAd.show();
        } else {
            Log.e("only AdConfig.AD_TYPE_REWARDVIDEO can use this");
        }
    }

    public boolean isRewardVideoOk() {
        if (this.adSize == 20151021 && rewardVideoAd != null) {
            return rewardVideoAd.isReady();
        }
        return false;
    }

    public long getGdtSplashTimeoutMillis() {
        // The configured value is kept only within 3000 to 5000 inclusive; 2000 or 6000 gives
        // 3000, and 4000 gives 4000.
        if (requestConfig.getGdtSplashTimeoutMillis() < 3000 || requestConfig.getGdtSplashTimeoutMillis() > 5000) {
            return 3000;
        } else {
            return requestConfig.getGdtSplashTimeoutMillis();
        }
    }

    /**
     * 手动刷新
     */
    public void refreshBannerNow  () {
        if (adSize != 20151018) {
            Log.e("仅AdConfig.AD_TYPE_BANNER 广告类型使用");
            return;
        }
        // Refused once canRequest is false, which covers a destroyed view and a request that ran
        // out of DSPs.
        if (bannerAd != null && canRequest.get()) {
            bannerAd.refresh();
        } else {
            Log.e("banner广告对象不可用。");
        }
    }



    public boolean isAdTypeSupportOnAdSource(int adType, AdSource adSource) {
        return true;
    }

    /**
     * 初始化SDK
     */
    public static void initSDK(@NonNull final Context context, @NonNull final InitSDKConfig config) {
        Log.d("initPolySDK");
        // The class lock keeps concurrent first calls from overwriting the first init time.
        synchronized (AdView.class) {
            if (initTimeMillis == null) {
                initTimeMillis = System.currentTimeMillis();
            }
        }
        try {
            appContext = context.getApplicationContext();
            // All setup runs on a background thread, so a missing appId only logs and the caller
            // gets no error.
            TaskRunner.runInBackground(new Runnable() {
                public void run() {
                    DeviceUtil.init(appContext, config);
                    Log.init(appContext);
                    if (!StringUtil.isNotEmpty(config.getAppId())) {
                        Log.e("initSDK Failed_需要调用AppId()正确设置appid");
                        return;
                    }
                    // Receives the caller's context, while DeviceUtil and Log receive the
                    // application context.
                    AppUtils.initialize(context);
                    // Forwards network type, preload, log and debug settings to
                    // com.fenvezo.union.AdView, a different class with the same simple name.
                    com.fenvezo.union.AdView.setAllowedNetworkType(DeviceUtil.getAllowedNetworkType());

                    com.fenvezo.union.AdView.preLoad(context, config.getClientId(), config.getChannelId(), config.getOaidProvider());
                    com.fenvezo.union.AdView.setLogSwitch(config.isLogSwitchOn());
                    com.fenvezo.union.AdView.setIsDebug(DeviceUtil.isDebug());
                }
            });
        } catch (Exception e) {
            // Catches only failures while scheduling; exceptions thrown inside the background
            // runnable are not handled here.
            Log.e("initSDK error", e);
        }
    }

    public static void enablePersonalizedRecommendAd(boolean isOpen) {
        // Each ad network is updated only if its SDK is installed, and each is guarded by its own
        // Throwable catch so one failure does not skip the others.
        if (AdSource.TOUTIAO.isAdSourceInstalled()) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("name", "personal_ads_type");
                // The setting travels as a one-element JSON array with value "1" for on and "0"
                // for off.
                obj.put("value", isOpen ? "1" : "0");
                JSONArray array = new JSONArray();
                array.put(obj);
                TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(array.toString()).build());
            } catch (Throwable e) {
                Log.d(e);
            }
        }
        if (AdSource.GDT.isAdSourceInstalled()) {
            try {
                GlobalSetting.setAgreePrivacyStrategy(isOpen);
            } catch (Throwable e) {
                Log.d(e);
            }
        }

        if (AdSource.KUAISHOU.isAdSourceInstalled()) {
            try {
                KsAdSDK.setPersonalRecommend(isOpen);
            } catch (Throwable e) {
                Log.d(e);
            }
        }
    }

    private String getAdReqParam() {
        // An empty fetch is not cached, so the next call asks again.
        if (StringUtil.isNotEmpty(adReqParam))
            return adReqParam;
        return adReqParam = com.fenvezo.union.AdView.getOtherDspReqparams(activity, appId, slotId);
    }

    // 当前Dsp请求结果
    public DspResult currentResult;

    private void selectDspAndLoad() {
        // The head is always the DSP to try, because requestNextDsp removes failures; it is
        // assigned before the checks so a timeout event names this DSP.
        currentDsp = dspItems.get(0);
        // Timeout is checked first because the timeout runnable also clears canRequest, so a
        // timed-out request reports as a timeout rather than an interruption.
        if (handleRequestTimeout() || handleRequestInterrupted()) {
            return;
        }
        currentResult = new DspResult(currentDsp.getAppId(), currentDsp.getSlotId(), "", currentDsp.getChannel() + "");

        if (firstAdTime == null) {
            firstAdTime = System.currentTimeMillis();
        }

        // A per-DSP setting is written into requestConfig and stays there for later DSPs that do
        // not override it.
        if (currentDsp.getShowDownloadConfirmDialog() != null) {
            requestConfig.setShowDownloadConfirmDialog(currentDsp.getShowDownloadConfirmDialog());
        }
        initAndLoad();
    }

    /**
     * Runs before each DSP is tried and when a network init answers. If nothing has been recorded
     * yet, the timeout is blamed on the config call and sent as "httpTime,elapsed": httpTime 800
     * with 3000 ms since configStart gives "800,3000", and an unknown httpTime gives ",3000".
     * Otherwise an SDK_TIMEOUT entry is added after the earlier results.
     */
    private boolean handleRequestTimeout() {
        if (timedOut) {

            AdEventReporter.reportEvent(activity, currentDsp, "AD_REQ_TIMEOUT", null, null);

            // The REQ monitor is sent with type 1 for a timeout.
            sendRealReqMonitor(activity, 1);

            if (dspResults == null || dspResults.size() == 0) {
                dspResults = new ArrayList<>();
                dspResults.add(new DspResult(appId, requestConfig.getSlotId(), "合并接口调用超时", "FenveZoSDK"));
                String timeout = httpTime == -1 ? "" : httpTime + "";
                if (configStartTime != -1) {
                    timeout = timeout + "," + (System.currentTimeMillis() - configStartTime);
                }
                sendResMonitor(false, timeout, "");

            } else {
                dspResults.add(new DspResult(appId, requestConfig.getSlotId(), "SDK_TIMEOUT", "FenveZoSDK"));
                sendResMonitor(false, "", "");

            }
            noticeEnd("请求超时");
            return true;
        }
        return false;
    }


    /**
     * Catches a stopped request that did not time out, such as one stopped by destroy; the entry
     * records the destroyed flag.
     */
    private boolean handleRequestInterrupted() {
        if (!canRequest.get()) {
            dspResults = dspResults == null ? new ArrayList<DspResult>() : dspResults;
            dspResults.add(new DspResult(appId, requestConfig.getSlotId(), "STOP_REQUESTAD,isAdDestroyed: " + destroyed, "FenveZoSDK"));
            reportResult(false);
            noticeEnd("请求被中断");
            return true;
        }
        return false;
    }

    private void initAndLoad() {
        // A network that is already initialised loads at once; otherwise the init callback may
        // arrive after a timeout or destroy, so success checks both again.
        if (currentDsp.getAdSource().isInitialized()) {
            loadAdByType();
        } else {
            AdLoader.getInstance(activity).initSdk(currentDsp.getAdSource(), currentDsp.getAppId(), currentDsp.getInitParam(), currentDsp.getInitExtra(), new InitCallback() {
                @Override
                public void success() {
                    if (handleRequestTimeout() || handleRequestInterrupted()) {
                        return;
                    }
                    loadAdByType();
                }

                @Override
                public void fail(int errorCode, String errorMsg) {
                    // The code and message are joined with no separator: 40 and "bad" give
                    // "onError: 40bad".
                    requestNextDsp("onError: " + errorCode + errorMsg);
                }
            });
        }

    }

    public void requestNextDsp(String errorMsg) {
        if (currentResult != null) {
            // The failed DSP's entry keeps the error text as its result, so the route shows why
            // each DSP was skipped.
            currentResult.setResult(errorMsg);
            if (dspResults == null) {
                dspResults = new ArrayList<>();
            }
            dspResults.add(currentResult);
            currentResult = null;
        }
        // Removing the head lets selectDspAndLoad pick the next entry; currentDsp is nulled so it
        // is not removed twice.
        if (dspItems != null && currentDsp != null && dspItems.contains(currentDsp)) {
            dspItems.remove(currentDsp);
            currentDsp = null;
        }
        // An empty list stops the request, sends a failed RES report and notifies the listener
        // with the last error.
        if (dspItems == null || dspItems.size() == 0) {
            canRequest.set(false);
            reportResult(false);
            noticeEnd(errorMsg);
            return;
        }
        // Recurses synchronously, so a run of failures that happen at once unwinds through nested
        // calls.
        selectDspAndLoad();
    }

    public int getSplashAdMaterialType() {
        return splashAd != null ? splashAd.getMaterialType() : -1;
    }

    private void loadAdByType() {
        // Each DSP attempt builds a fresh ad object for currentDsp and destroys the previous one
        // of the same type first; only the reward video is told to load explicitly here.
        switch (adSize) {
            case 20151020:
            case 20151022:
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                interstitialAd = new InterstitialAd(activity, this, requestConfig, currentDsp, requestConfig.getWidthDp(), requestConfig.getHeightDp(), realPkg);
                break;
            case 20151018:
                if (bannerAd != null) {
                    // The banner's views are removed from this layout before its old object is
                    // destroyed.
                    removeAllViews();
                    bannerAd.destroy();
                }
                // Banner creation waits for attachment; onAttachedToWindow then builds it with
                // whatever currentDsp holds at that time.
                if (!attached) {
                    pendingAttach = true;
                } else {
                    bannerAd = new BannerAd(activity, this, requestConfig, currentDsp, requestConfig.isFloatWindowAd(), adSize, requestConfig.getWidthDp(), requestConfig.getHeightDp(), requestConfig.getBannerInterval(), realPkg);
                }
                break;
            case 20151019:
                if (splashAd != null) {
                    splashAd.destroy();
                }
                splashAd = new SplashAd(activity, this, requestConfig, currentDsp, mSplashRootContainer, requestConfig.getWidthPx(), requestConfig.getHeightPx(), realPkg);
                break;

            case 20151021:
                if (rewardVideoAd != null) {
                    rewardVideoAd.destroy();
                }
                rewardVideoAd = new RewardVideoAd(activity, this, requestConfig, currentDsp, requestConfig.getWidthPx(), requestConfig.getHeightPx(), realPkg);
                rewardVideoAd.load();
                break;
        }
    }


    public void noticeEnd(final String msg) {
        // Posted to the UI thread; listener takes precedence, and the reward listener is used only
        // when no listener is held.
        TaskRunner.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (listener != null) {
                        listener.onAdFailed(msg);
                        // A banner that exists is also closed, and a dismissal is reported after
                        // the failure.
                        if (adSize == 20151018) {
                            if (bannerAd != null) {
                                bannerAd.close();
                                listener.onAdDismissed("");
                            }
                        }
                    } else if (rewardListener != null) {
                        rewardListener.onAdFailed(msg);
                    }
                    // Both listeners are cleared, so later end notices for this request are silent
                    // and a new listener can be set.
                    listener = null;
                    rewardListener = null;
                } catch (Exception e) {
                    Log.e(e);
                }
            }
        });
    }

    public void reportResult(boolean isReturn) {
        sendResMonitor(isReturn, "", "");
    }

    public void reportResultWithError(boolean isReturn, String errorMsg) {
        sendResMonitor(isReturn, "", errorMsg);
    }

    public void sendHomeQuitMonitor() {
        // Silently skips the report when no HOMEQUIT URL is found; unlike RES and REQ, the URL is
        // not checked for its tag.
        TaskRunner.runInBackground(new Runnable() {
            public void run() {
                if (!StringUtil.isNotEmpty(homeQuitUrl))
                    homeQuitUrl = UrlBuilder.getMonitorUrl("HOMEQUIT", appId, slotId);
                if (!StringUtil.isNotEmpty(homeQuitUrl))
                    return;
                String url = homeQuitUrl + UrlBuilder.getCommonParams(activity, appId, slotId, realPkg)
                        + "&isreturnad=is_return_sub&sdksearchid=" + searchId + "&sdk_ver=" + getSDKVersion() + "&criteriaId=" + criteriaId;
                StringUtil.sendMonitor("HOMEQUIT", url);
            }
        });
    }

    public void sendRealReqMonitor(Context context, int errorCode) {
        sendRealReqMonitor(context, errorCode, "");
    }

    /**
     * errorCode is sent as type, and reason is added only when errorMsg is non-empty; the timeout
     * path sends type 1 with no reason.
     */
    public void sendRealReqMonitor(final Context context, final int errorCode, final String errorMsg) {
        Log.i("sendRealReqMonitor-----errCode= " + errorCode + ",errMsg= " + errorMsg + ",url= " + reqMonitorUrl);
        TaskRunner.runInBackground(new Runnable() {
            public void run() {
                if (!StringUtil.isNotEmpty(reqMonitorUrl))
                    reqMonitorUrl = UrlBuilder.getMonitorUrl("REQ", appId, slotId);
                if (StringUtil.isNotEmpty(reqMonitorUrl) && reqMonitorUrl.contains("REQ")) {
                    String url = reqMonitorUrl;// 添加合并参数
                    url += UrlBuilder.getCommonParams(context, appId, slotId, realPkg) + "&isreturnad=is_return_sub";
                    if (!TextUtils.isEmpty(errorMsg))
                        url += "&reason=" + errorMsg;
                    url += "&type=" + errorCode;


                    url = url + "&sdksearchid=" + searchId + "&sdk_ver=" + getSDKVersion() + "&criteriaId=" + criteriaId;
                    StringUtil.sendMonitor("REQ", url);// 发送请求
                }
            }
        });
    }

    public void onResume() {
        // Only splash and banner objects receive resume and pause; other types ignore lifecycle
        // calls.
        switch (this.adSize) {
            case 20151019:
                if (splashAd != null) {
                    splashAd.resume();
                }
                break;
            case 20151018:
                if (bannerAd != null) {
                    bannerAd.resume();
                }
                break;
            default:
                break;
        }
    }

    public void onPause() {
        switch (this.adSize) {
            case 20151019:
                if (splashAd != null) {
                    splashAd.pause();
                }
                break;
            case 20151018:
                if (bannerAd != null) {
                    bannerAd.pause();
                }
                break;
            default:
                break;
        }
    }

    public void onDestroyAd() {
        // canRequest and destroyed are set before the timeout is removed, so an in-flight config
        // or init callback stops in handleRequestInterrupted.
        canRequest.set(false);
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        switch (this.adSize) {
            case 20151020:
            case 20151022:
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                break;
            case 20151019:
                if (splashAd != null) {
                    splashAd.destroy();
                    splashAd = null;
                }
                break;
            case 20151018:
                if (bannerAd != null) {
                    // The banner is closed before it is destroyed, matching the order noticeEnd
                    // uses.
                    bannerAd.close();
                    bannerAd.destroy();
                    bannerAd = null;
                }
                break;

            case 20151021:
                if (rewardVideoAd != null) {
                    rewardVideoAd.destroy();
                    rewardVideoAd = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds no message handling of its own; the class uses it only to post the delayed timeout
     * runnable.
     */
    public static class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Builds the banner that loadAdByType deferred while the view was detached.
        if (pendingAttach) {
            pendingAttach = false;
            bannerAd = new BannerAd(activity, this, requestConfig, currentDsp, requestConfig.isFloatWindowAd(), adSize, requestConfig.getWidthDp(), requestConfig.getHeightDp(), requestConfig.getBannerInterval(), realPkg);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bannerAd != null) {
            // Tells the banner the window state is 0; attached stays true, so a later banner load
            // is not deferred.
            bannerAd.notifyWindowState(0);
        }
    }

    /**
     * Returns true for every splash request, even with no container. Each call with a container
     * adds another full-size FrameLayout with a generated id and replaces mSplashRootContainer.
     */
    public boolean initSplashViewIfNecessary() {
        if (adSize != 20151019) {
            return false;
        }

        if (splashContainer != null) {
            mSplashRootContainer = new FrameLayout(activity);
            mSplashRootContainer.setId(StringUtil.generateViewId());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            splashContainer.addView(mSplashRootContainer, lp);
        }
        return true;
    }

}
