/*
 * Turns the answer to the channel-configuration request into state on the owning NativeAd. A
 * success stores timings, codes, the search id and the channel list, then reports an AD_REQUEST
 * event. It then either ends the request when the list is empty or posts a ParallelInfoTask to the
 * UI thread. An error stores the same codes, ends the request and reports an AD_REQUEST failure.
 */
package com.fenvezo.polyunion.view;

import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.listener.DspInfoBack;
import com.fenvezo.polyunion.util.AdEventReporter;
import com.fenvezo.polyunion.util.DownloadCodes;
import com.fenvezo.polyunion.util.TaskRunner;

import java.util.HashMap;
import java.util.Map;

public class DspInfoCallback implements DspInfoBack {
    /**
     * Read by ParallelInfoTask, where true forces the parallel path whatever parallel mode the
     * server sent.
     */
    public final boolean allDspBack;
    public final NativeAd nativeAd;

    public DspInfoCallback(NativeAd nativeAd, boolean allDspBack) {
        this.nativeAd = nativeAd;
        this.allDspBack = allDspBack;
    }

    @Override
    public void onDspInfosBack(DspConfig dspFromServer, long duration, int dspCode) {
        // Later subtracted from the first channel-load time to give configendfreqdiff in the RES
        // monitor report.
        NativeAd.setDspBackTime(nativeAd, System.currentTimeMillis());

        nativeAd.dspInfoDuration = duration;
        //此处已获取完媒体配置
        NativeAd.setConfigGetDuration(nativeAd, System.currentTimeMillis() - nativeAd.requestStartTime);

        NativeAd.setDspCode(nativeAd, dspCode);
        // The server's criteria id becomes the ad's error code, sent as criteriaId in every later
        // report.
        NativeAd.setErrorCode(nativeAd, dspFromServer.getCriteriaId());
        NativeAd.setSearchId(nativeAd, dspFromServer.getSearchId());
        nativeAd.sources = dspFromServer.getSources();

        Map<String, String> map = new HashMap<>();
        map.put("duration", duration + "");
        // A null list reports -1, so it can be told apart from an empty one; three channels give
        // "3".
        map.put("len", (nativeAd.sources == null ? -1 : nativeAd.sources.size()) + "");
        map.put("success", DownloadCodes.SUCCESS);
        AdEventReporter.reportEvent(nativeAd.context, "AD_REQUEST", NativeAd.getAppId(nativeAd), NativeAd.getSlotId(nativeAd),
                NativeAd.getSearchId(nativeAd), NativeAd.getErrorCode(nativeAd), NativeAd.getDspCode(nativeAd), NativeAd.getRequestConfig(nativeAd).getRealPkg(), map);

        // Clearing requesting here makes any later handleStopped check end the request at once.
        if (null == nativeAd.sources || nativeAd.sources.size() == 0) {
            nativeAd.requesting.set(false);
            nativeAd.reportConfigError(false, "SDK httpGetDspInfo back eror");
            NativeAd.notifyFailed(nativeAd, "SDK error");
        } else {
            // Choosing the loading mode and starting channel SDK loads happens on the UI thread.
            TaskRunner.runOnUiThread(new ParallelInfoTask(this, dspFromServer));
        }
    }

    @Override
    public void onError(String errMsg, String searchId, int criteriaId, int dspCode, long duration) {
        nativeAd.dspInfoDuration = duration;
        NativeAd.setConfigGetDuration(nativeAd, System.currentTimeMillis() - nativeAd.requestStartTime);

        NativeAd.setDspCode(nativeAd, dspCode);
        NativeAd.setErrorCode(nativeAd, criteriaId);
        NativeAd.setSearchId(nativeAd, searchId);
        // Only the failure path here clears requesting; the success path leaves it set so that
        // channel loading can go on.
        nativeAd.requesting.set(false);
        nativeAd.reportConfigError(false, errMsg);

        NativeAd.notifyFailed(nativeAd, errMsg);

        Map<String, String> map = new HashMap<>();
        map.put("duration", duration + "");
        map.put("success", DownloadCodes.FAILURE);
        map.put("err_msg", errMsg);
        AdEventReporter.reportEvent(nativeAd.context, "AD_REQUEST", NativeAd.getAppId(nativeAd), NativeAd.getSlotId(nativeAd),
                searchId, criteriaId, dspCode, NativeAd.getRequestConfig(nativeAd).getRealPkg(), map);
    }
}
