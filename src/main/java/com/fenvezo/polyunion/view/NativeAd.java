/*
 * Drives one ad request through configuration, channel loading and reporting. prepareAd arms a
 * timeout on the main-thread handler and asks for the channel list with a DspInfoCallback.
 * ParallelInfoTask then loads every channel through a ParallelLoader, or one at a time through
 * requestNextSource and requestNextDsp. A channel whose SDK is not yet initialized goes through
 * AdLoader first. Each channel's outcome is appended to dspResults, and reportResults sends that
 * route to a monitor URL and to AdEventReporter. The requesting and timedOut flags, the current
 * channel and the route are state shared by all these steps.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.bean.DspResult;
import com.fenvezo.polyunion.listener.InitCallback;
import com.fenvezo.polyunion.listener.NativeAdsListener;
import com.fenvezo.polyunion.util.AdEventReporter;
import com.fenvezo.polyunion.util.AdLoader;
import com.fenvezo.polyunion.util.DeviceUtil;
import com.fenvezo.polyunion.util.DownloadCodes;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.StringUtil;
import com.fenvezo.polyunion.util.TaskRunner;
import com.fenvezo.polyunion.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAd {
    private String appId;
    private String slotId;
    public Context context;
    public NativeAdsListener listener;
    private AdRequestConfig requestConfig;
    private ParallelLoader parallelLoader;
    public DspAdLoader adLoader;

    /**
     * Stays -99 until the configuration callback stores the server's criteria id; reports send
     * whichever value is present.
     */
    private int criteriaId = -99;
    public boolean destroyed;
    private String searchId = "";
    private int dspCode = 0;
    /**
     * Bound to the main looper, so the timeout runnable posted in prepareAd runs on the main
     * thread.
     */
    public MainHandler handler = new MainHandler(Looper.getMainLooper());

    public AtomicBoolean requesting = new AtomicBoolean(true);   //请求是否在进行中
    public boolean timedOut = false;    //是否超时


    /**
     * Monitor URLs start empty and are fetched lazily in the background tasks, then cached for
     * later reports.
     */
    public String reqMonitorUrl = "";
    public String resMonitorUrl = "";
    public String realPkg = "";


    /**
     * In one-at-a-time mode each tried channel is removed, so index 0 is always the next one to
     * try.
     */
    public ArrayList<DspConfig.AdChannel> sources;
    /**
     * In parallel mode this ends up as the last channel started, and it is what reportResults
     * passes to AdEventReporter.
     */
    public DspConfig.AdChannel currentSource;
    public DspResult currentResult;
    /**
     * The route: one DspResult per tried channel or stop reason, in order of completion. prepareAd
     * resets it to null.
     */
    public ArrayList<DspResult> dspResults;


    public NativeAd(@NonNull Context context, @NonNull AdRequestConfig adRequestConfig) {
        this.context = context;
        this.requestConfig = adRequestConfig;
        this.appId = DeviceUtil.getAppId();
        this.slotId = requestConfig.getSlotId();
        this.realPkg = adRequestConfig.getRealPkg();
    }

    //监测：性能耗时
    private long callStartTime = -1L;
    /**
     * Each -1 value means "not measured" and is sent as an empty parameter by reportResults.
     */
    public long requestStartTime = -1L;
    private long dspBackTime = -1;
    public long dspInfoDuration = -1L;
    private long preconfigTime = -1L;
    private long configGetDuration = -1L;
    /**
     * Set only while null, by the first channel load. prepareAd does not reset it, so it keeps the
     * first request's time.
     */
    private Long firstAdTime = null;


    public AdSource getAdSource() {
        if (null != currentSource) {
            return currentSource.getAdSource();
        }
        return null;
    }

    /**
     * Besides stopping the running request, destroyed makes any later prepareAd start with
     * requesting false.
     */
    public void onDestroy() {
        //广告停止，中断请求
        requesting.set(false);
        destroyed = true;
    }

    /**
     * Starts or restarts a request. allDspBack decides whether ParallelInfoTask forces parallel
     * loading.
     */
    public void prepareAd(boolean allDspBack) {
        callStartTime = System.currentTimeMillis();
        // Without an app id the listener hears of failure, but no timer is armed and no
        // configuration is asked for.
        if (!StringUtil.isNotEmpty(appId)) {
            notifyFailed("应用ID为空");
            return;
        }
        try {
            // Each request starts afresh: an earlier request's timeout, stop flags and route go.
            handler.removeCallbacksAndMessages(null);
            // A destroyed ad still asks for configuration, but handleStopped ends it once channel
            // loading begins.
            requesting.set(!destroyed);
            timedOut = false;
            dspResults = null;
            // The timeout only sets flags; failure is reported later, when handleTimeout runs
            // before a channel load.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requesting.set(false);
                    timedOut = true;
                }
            }, requestConfig.getRequestTimeout());

            requestStartTime = System.currentTimeMillis();
            // Time between the call and the configuration request; a call at 1000 ms and a start
            // at 1004 ms give 4.
            preconfigTime = requestStartTime - callStartTime;

            StringUtil.requestDspInfo(context, appId, slotId, realPkg, new DspInfoCallback(this, allDspBack));
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Only the first listener starts a request; later calls are ignored while a listener is set.
     */
    public void setListener(@NonNull NativeAdsListener listener) {
        if (listener == null) {
            return;
        }
        if (this.listener == null) {
            this.listener = listener;
            prepareAd(false);
        }
    }

    /**
     * Unlike setListener, every call replaces the listener and starts a fresh request.
     */
    public void setAllSourceListener(@NonNull NativeAdsListener listener) {
        if (listener == null) {
            return;
        }
        this.listener = listener;
        prepareAd(true);
    }


    public NativeAdsListener getListener() {
        return listener;
    }


    /**
     * Ends the request with a route entry carrying msg. An errorCode above zero also sends a REQ
     * monitor with that type.
     */
    public void stopAdRequest(int errorCode, String msg) {
        requesting.set(false);
        currentResult = new DspResult(appId, slotId, msg, "FenveZo");
        if (null == dspResults) {
            dspResults = new ArrayList<>();
        }
        dspResults.add(currentResult);
        currentResult = null;

        if (errorCode > 0) {
            reportRequestError(errorCode);
        }
        reportSimple(false);
    }

    /**
     * Posts to the UI thread; with no listener set, nothing happens.
     */
    private void notifyFailed(String msg) {
        if (null != listener) {
            TaskRunner.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onAdFailed(msg);
                }
            });
        }
    }

    /**
     * Fallback in one-at-a-time mode: closes the current channel's result with msg, drops that
     * channel and tries the next one. Reports and notifies failure only when no channel is left.
     */
    public void requestNextDsp(String msg) {
        if (null != currentResult) {
            currentResult.setResult(msg);
            //再次请求广告增加在广告后面
            if (null == dspResults) {
                dspResults = new ArrayList<>();
            }
            dspResults.add(currentResult);
            currentResult = null;
        }

        // Removing the tried channel keeps requestNextSource's sources.get(0) pointing at an
        // untried one.
        if (sources != null && currentSource != null && sources.contains(currentSource)) {
            sources.remove(currentSource);
        }

        if (sources != null && sources.size() != 0) {
            requestNextSource(msg);
            return;
        }
        reportSimple(false);
        notifyFailed(msg);
    }

    /**
     * Returns true after reporting and notifying a timeout. The REQ monitor is sent with type 1.
     * An empty route means the configuration step itself ran out of time, so the route gets a
     * single timeout entry and the timing pair. For example, dspInfoDuration 200 and 3100 ms since
     * the start give "200,3100". If dspInfoDuration is unset the same case gives ",3100".
     */
    private boolean handleTimeout() {
        if (timedOut) {
            reportRequestError(1);
            if (null == dspResults || dspResults.size() == 0) {
                dspResults = new ArrayList<>();
                dspResults.add(new DspResult(appId, slotId, "合并接口调用超时", "FenveZoSDK"));

                String timeout = "";
                if (dspInfoDuration != -1L) {
                    timeout += dspInfoDuration;
                }
                if (requestStartTime != -1L) {
                    timeout += "," + (System.currentTimeMillis() - requestStartTime);
                }

                reportResults(false, timeout, "", null, false);
            } else {
                // Some channels already answered, so only an SDK_TIMEOUT entry is appended to the
                // existing route.
                dspResults.add(new DspResult(appId, slotId, "SDK_TIMEOUT", "FenveZoSDK"));
                reportSimple(false);
            }
            notifyFailed("请求超时");
            return true;
        }
        return false;
    }

    /**
     * Returns true after recording and notifying the stop when requesting is false, whether
     * onDestroy, the timeout, stopAdRequest or a failed configuration cleared it.
     */
    private boolean handleStopped() {
        if (!requesting.get()) {
            DspResult dspResult = new DspResult(appId, slotId, "STOP_REQUESTAD,isAdDestroyed: " + destroyed, "FenveZoSDK");
            if (null == dspResults) {
                dspResults = new ArrayList<>();
            }
            dspResults.add(dspResult);
            reportSimple(false);
            notifyFailed("请求被中断");
            return true;
        }
        return false;
    }

    /**
     * Needs a non-empty sources list. Both callers ensure this: DspInfoCallback only continues
     * with channels, and requestNextDsp checks the size.
     */
    private void requestNextSource(String errormsg) {
        if (handleTimeout() || handleStopped()) {
            return;
        }

        currentSource = sources.get(0);
        currentResult = new DspResult(currentSource.getAppId(), currentSource.getSlotId(), "", "" + currentSource.getChannel());
        // A channel's download-dialog setting is copied into the shared request config before that
        // channel loads.
        if (currentSource.getShowDownloadConfirmDialog() != null) {
            requestConfig.setShowDownloadConfirmDialog(currentSource.getShowDownloadConfirmDialog());
        }

        // Only the first channel load of this ad sets the time.
        if (firstAdTime == null) {
            firstAdTime = System.currentTimeMillis();
        }
        loadDsp(currentSource, currentResult, false, -1);
    }

    /**
     * Starts every channel at once under a new ParallelLoader, cancelling an earlier one first.
     */
    private void startParallelLoad(boolean allDspBack) {
        if (handleTimeout() || handleStopped()) {
            return;
        }

        if (null != parallelLoader) {
            parallelLoader.cancel();
        }

        if (firstAdTime == null) {
            firstAdTime = System.currentTimeMillis();
        }

        // The loader gets what is left of the request timeout. A timeout of 5000 ms with the first
        // load 1200 ms after the start gives 3800. An elapsed time of zero, below zero or past the
        // timeout falls back to 3000.
        long timeOut = requestConfig.getRequestTimeout();
        if (firstAdTime - requestStartTime > 0 && firstAdTime - requestStartTime <= timeOut) {
            timeOut = timeOut - (firstAdTime - requestStartTime);
        } else {
            timeOut = 3000L;
        }

        parallelLoader = new ParallelLoader(context, this, requestConfig, allDspBack, timeOut);
        // Each pass overwrites currentSource and currentResult. The request config keeps the last
        // non-null dialog setting among the channels.
        for (int i = 0; i < sources.size(); i++) {
            currentSource = sources.get(i);
            currentResult = new DspResult(currentSource.getAppId(), currentSource.getSlotId(), "", "" + currentSource.getChannel());
            if (currentSource.getShowDownloadConfirmDialog() != null) {
                requestConfig.setShowDownloadConfirmDialog(currentSource.getShowDownloadConfirmDialog());
            }
            loadDsp(currentSource, currentResult, true, i);
        }
    }

    /**
     * The index ties a parallel result to its channel's slot in the loader. One-at-a-time mode
     * passes -1.
     */
    private void loadDsp(DspConfig.AdChannel source, DspResult dspResult, boolean parallel, int index) {
        if (null == source) {
            return;
        }
        // An uninitialized channel SDK is initialized first; loading then goes on from the init
        // callback.
        if (source.getAdSource().isInitialized()) {
            if (parallel) {
                if (null != parallelLoader) {
                    parallelLoader.loadChannel(source, index, dspResult);
                }
            } else {
                new DspAdLoader(context, this, source, requestConfig);
            }
        } else {
            initSourceAndLoad(source, dspResult, parallel, index);
        }
    }

    /**
     * Initializes the channel SDK through AdLoader, then loads it the same way loadDsp would.
     */
    private void initSourceAndLoad(final DspConfig.AdChannel source, final DspResult dspResult, final boolean parallel, final int index) {
        AdLoader.getInstance(context).initSdk(source.getAdSource(), source.getAppId(), source.getInitParam(), source.getInitExtra(), new InitCallback() {
            @Override
            public void fail(int errCode, String errMsg) {
                // An init failure counts as a failure of this channel: in parallel mode the
                // parallel loader takes it as this channel's answer; one after another it moves on
                // to the next channel.
                if (parallel) {
                    if (null != parallelLoader) {
                        parallelLoader.channelFailed(index, dspResult, "onError: " + errCode + errMsg);
                    }
                    return;
                }
                requestNextDsp("onError: " + errCode + errMsg);
            }

            @Override
            public void success() {
                if (parallel) {
                    if (null != parallelLoader) {
                        parallelLoader.loadChannel(source, index, dspResult);
                    }
                } else {
                    adLoader = new DspAdLoader(context, NativeAd.this, source, requestConfig);
                }
            }
        });
    }

    // 上报请求监测
    private void reportRequestError(final int errCode) {
        // Runs in the background: it fetches and caches the REQ monitor URL, then skips the send
        // unless the URL contains "REQ".
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isNotEmpty(reqMonitorUrl)) {
                    reqMonitorUrl = UrlBuilder.getMonitorUrl("REQ", getAppId(NativeAd.this), getSlotId(NativeAd.this));
                }
                if (!StringUtil.isNotEmpty(reqMonitorUrl) || !reqMonitorUrl.contains("REQ")) {
                    return;
                }
                Log.i("sendRealReqMonitor-----errCode= " + errCode + ",url= " + reqMonitorUrl);
                String url = reqMonitorUrl + UrlBuilder.getCommonParams(context, getAppId(NativeAd.this), getSlotId(NativeAd.this), realPkg)
                        + "&isreturnad=is_return_sub";
                StringUtil.sendMonitor("REQ", url + "&type=" + errCode + "&sdksearchid=" + getSearchId(NativeAd.this)
                        + "&sdk_ver=" + AdView.getSDKVersion() + "&criteriaId=" + getErrorCode(NativeAd.this));
            }
        });
    }

    /**
     * Failure or success report with no timing, no config error and no extra results.
     */
    public void reportSimple(boolean succ) {
        reportResults(succ, "", "", null, false);
    }

    /**
     * Report carrying a configuration error, sent as strategyLinkError and config_error.
     */
    public void reportConfigError(boolean succ, String err) {
        reportResults(succ, "", err, null, false);
    }

    /**
     * Report for a parallel load, whose per-channel results are appended to the route on success.
     */
    public void reportDspList(boolean succ, ArrayList<DspResult> dspResultList) {
        reportResults(succ, "", "", dspResultList, true);
    }

    /**
     *
     * @param succ             获取广告成功
     * @param timeout          接口请求至结束用时
     * @param configError      获取数据失败原因
     * @param dspResultList    媒体返回真实广告结果, null
     * @param isList           并行拉取时回调的全媒体广告结果
     */
    public void reportResults(boolean succ, String timeout, String configError, ArrayList<DspResult> dspResultList, boolean isList) {
        // dspResults grows here on the caller's thread; the background task below builds the route
        // from a copy taken now.
        if (isList && succ) {   //并行拉取成功， 获取最终
            // After a parallel success the loader's per-channel results are appended to the route,
            // in the order given.
            if (null == dspResults) {
                dspResults = new ArrayList<>();
            }

            if (dspResultList != null && dspResultList.size() != 0) {
                for (DspResult dspResult : dspResultList) {
                    dspResults.add(dspResult);
                }
            }
        } else if (!isList && succ) {   //分别拉取成功
            // After a one-at-a-time success the current channel's result is closed as "success"
            // and appended.
            if (null != currentResult) {
                currentResult.setResult("success");
                if (null == dspResults) {
                    dspResults = new ArrayList<>();
                }
                dspResults.add(currentResult);
                currentResult = null;
            }
        }

        final ArrayList<DspResult> route = dspResults == null ? null : new ArrayList<>(dspResults);
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The RES monitor URL is fetched once and cached; a URL that is empty or lacks
                // "RES" cancels the send.
                if (!StringUtil.isNotEmpty(resMonitorUrl)) {
                    resMonitorUrl = UrlBuilder.getMonitorUrl("RES", getAppId(NativeAd.this), getSlotId(NativeAd.this));
                }
                if (!StringUtil.isNotEmpty(resMonitorUrl) || !resMonitorUrl.contains("RES")) {
                    return;
                }
                String url = resMonitorUrl + UrlBuilder.getCommonParams(context, getAppId(NativeAd.this), getSlotId(NativeAd.this), realPkg);

                // Each route entry is written as [appId_slotId_result(channel)], joined by "__".
                // Two entries give [a_s_fail(2)]__[b_t_success(3)].
                url += "&isreturnad=" + succ + "&route=";
                for (int i = 0; route != null && i < route.size(); i++) {
                    DspResult dspResult = route.get(i);
                    url += "[" + dspResult.getAppId() + "_" + dspResult.getSlotId() + "_" + dspResult.getResult() + "(" + dspResult.getChannel() + ")]";
                    if (i < route.size() - 1) {
                        url += "__";
                    }
                }
                if (!TextUtils.isEmpty(timeout)) {
                    url += "&timeout=" + timeout;
                }
                if (!TextUtils.isEmpty(configError)) {
                    url += "&strategyLinkError=" + configError;
                }
                // Unset timings (-1 or null) become empty values. initcalladdiff is the time from
                // SDK init to this call. configendfreqdiff is the time from the configuration
                // answer to the first channel load.
                url += "&sdksearchid=" + getSearchId(NativeAd.this) + "&sdk_ver=" + AdView.getSDKVersion() + "&criteriaId="
                        + getErrorCode(NativeAd.this) + "&dspCode=" + getDspCode(NativeAd.this) + "&calladstart="
                        + (getCallStartTime(NativeAd.this) == -1L ? "" : getCallStartTime(NativeAd.this)) + "&preconfigtime="
                        + (getPreconfigTime(NativeAd.this) == -1L ? "" : getPreconfigTime(NativeAd.this)) + "&configstart="
                        + (requestStartTime == -1L ? "" : requestStartTime) + "&confighttptime=" + (dspInfoDuration == -1L ? "" : dspInfoDuration)
                        + "&configgettime=" + (getConfigGetDuration(NativeAd.this) == -1L ? "" : getConfigGetDuration(NativeAd.this))
                        + "&initcalladdiff=" + (AdView.initTimeMillis == null ? "" : (getCallStartTime(NativeAd.this) - AdView.initTimeMillis))
                        + "&configendfreqdiff=" + (getFirstAdTime(NativeAd.this) == null ? "" : (getFirstAdTime(NativeAd.this) - getDspBackTime(NativeAd.this)));

                StringUtil.sendMonitor("RES", url);
            }
        });

        Map<String, String> map = new HashMap<>();
        if (StringUtil.isNotEmpty(timeout)) {
            map.put("config_timeout", timeout);
        }
        if (StringUtil.isNotEmpty(configError)) {
            map.put("config_error", configError);
        }

        // The event route is built from dspResults itself on the caller's thread, not from the
        // copy used by the monitor.
        JSONArray routeArray = null;
        if (dspResults != null && !dspResults.isEmpty()) {
            routeArray = new JSONArray();
            for (DspResult dspResult : dspResults) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("third_appid", dspResult.getAppId());
                    jsonObject.put("third_slotid", dspResult.getSlotId());
                    jsonObject.put("channel", dspResult.getChannel());
                    jsonObject.put("result", dspResult.getResult());
                    routeArray.put(jsonObject);
                } catch (Exception e) {
                }
            }
        }

        map.put("success", succ ? DownloadCodes.SUCCESS : DownloadCodes.FAILURE);
        // Sends the outcome event with the current channel, the timing or error values and the
        // route.
        AdEventReporter.reportResult(context, currentSource, map, routeArray);
    }

    /**
     * Has no handling of its own; it serves only postDelayed and removeCallbacksAndMessages.
     */
    public static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }


    /**
     * Static accessors let the package's callback and task classes read this ad's private state.
     */
    public static String getAppId(NativeAd ad) {
        return ad.appId;
    }

    public static String getSlotId(NativeAd ad) {
        return ad.slotId;
    }

    public static AdRequestConfig getRequestConfig(NativeAd ad) {
        return ad.requestConfig;
    }

    public static ParallelLoader getParallelLoader(NativeAd ad) {
        return ad.parallelLoader;
    }

    public static String getSearchId(NativeAd ad) {
        return ad.searchId;
    }

    public static int getErrorCode(NativeAd ad) {
        return ad.criteriaId;
    }

    public static int getDspCode(NativeAd ad) {
        return ad.dspCode;
    }

    public static long getCallStartTime(NativeAd ad) {
        return ad.callStartTime;
    }

    public static long getPreconfigTime(NativeAd ad) {
        return ad.preconfigTime;
    }

    public static long getConfigGetDuration(NativeAd ad) {
        return ad.configGetDuration;
    }

    public static Long getFirstAdTime(NativeAd ad) {
        return ad.firstAdTime;
    }

    public static long getDspBackTime(NativeAd ad) {
        return ad.dspBackTime;
    }



    /**
     * Static forwarders let DspInfoCallback and ParallelInfoTask call this ad's private steps.
     */
    public static void notifyFailed(NativeAd ad, String msg) {
        ad.notifyFailed(msg);
    }

    public static void requestNextSource(NativeAd ad, String msg) {
        ad.requestNextSource(msg);
    }

    /**
     * The static setters write the field and return the value they were given.
     */
    public static String setSearchId(NativeAd ad, String searchId) {
        ad.searchId = searchId;
        return searchId;
    }

    public static void startParallelLoad(NativeAd ad, boolean allDspBack) {
        ad.startParallelLoad(allDspBack);
    }

    public static int setDspCode(NativeAd ad, int dspCode) {
        ad.dspCode = dspCode;
        return dspCode;
    }

    public static int setErrorCode(NativeAd ad, int criteriaId) {
        ad.criteriaId = criteriaId;
        return criteriaId;
    }

    public static long setDspBackTime(NativeAd ad, long dspBackTime) {
        ad.dspBackTime = dspBackTime;
        return dspBackTime;
    }

    public static long setConfigGetDuration(NativeAd ad, long configGetDuration) {
        ad.configGetDuration = configGetDuration;
        return configGetDuration;
    }
}
