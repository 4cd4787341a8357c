package com.fenvezo.polyunion.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.bean.DspResult;
import com.fenvezo.polyunion.listener.NativeAdsListener;
import com.fenvezo.polyunion.util.AdLoader;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.TaskRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads all of a NativeAd's channels at once. Without allDspBack the first success in channel
 * order wins, so a later channel's ads wait until every earlier channel has failed; with
 * allDspBack every channel is waited for and all ads come back. The time-out ends the load with
 * what has come back by then. Either way it ends once: the route goes to reportDspList and the
 * ads (or the failure) to the NativeAd's listener.
 */
public class ParallelLoader {
    private static final int PENDING = 0;
    private static final int SUCCEEDED = 1;
    private static final int FAILED = 2;

    private final Context context;
    private final NativeAd nativeAd;
    private final AdRequestConfig config;
    private final boolean allDspBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final int[] states;
    private final DspResult[] results;
    private final List<List<NativeAdsResponse>> ads = new ArrayList<>();
    private final String[] errors;
    private boolean finished;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finish(true);
        }
    };

    public ParallelLoader(Context context, NativeAd nativeAd, AdRequestConfig config, boolean allDspBack, long timeout) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.config = config;
        this.allDspBack = allDspBack;
        int count = nativeAd.sources == null ? 0 : nativeAd.sources.size();
        states = new int[count];
        results = new DspResult[count];
        errors = new String[count];
        for (int i = 0; i < count; i++) {
            ads.add(null);
            DspConfig.AdChannel channel = nativeAd.sources.get(i);
            results[i] = new DspResult(channel.getAppId(), channel.getSlotId(), "", "" + channel.getChannel());
        }
        handler.postDelayed(timeoutTask, timeout);
    }

    /**
     * Loads the channel at position index of the NativeAd's channel list; its outcome is written
     * into result.
     */
    public void loadChannel(final DspConfig.AdChannel channel, final int index, final DspResult result) {
        if (!take(index, result)) {
            return;
        }
        try {
            AdLoader.getInstance(context).loadAds(channel, config, config.getRequestAdCount(), new AdLoader.LoadListener() {
                @Override
                public void onAdsLoaded(List<Object> loaded) {
                    List<NativeAdsResponse> responses = DspAdLoader.wrap(context, config, channel, loaded);
                    if (responses.isEmpty()) {
                        onChannelBack(index, null, "no ad");
                    } else {
                        onChannelBack(index, responses, null);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    onChannelBack(index, null, "onError: " + code + msg);
                }
            });
        } catch (Exception e) {
            Log.e(e);
            onChannelBack(index, null, "onError: " + e.getMessage());
        }
    }

    /**
     * The channel at position index failed before it could load (its network's init failed): its
     * outcome, error, is written into result.
     */
    public void channelFailed(int index, DspResult result, String error) {
        if (take(index, result)) {
            onChannelBack(index, null, error);
        }
    }

    /**
     * False when the load has ended or index is no channel's; otherwise result (when given) takes
     * the channel's outcome.
     */
    private boolean take(int index, DspResult result) {
        if (finished || index < 0 || index >= states.length) {
            return false;
        }
        if (result != null) {
            results[index] = result;
        }
        return true;
    }

    public void cancel() {
        finished = true;
        handler.removeCallbacks(timeoutTask);
    }

    private void onChannelBack(int index, List<NativeAdsResponse> responses, String error) {
        if (finished) {
            return;
        }
        if (responses != null) {
            states[index] = SUCCEEDED;
            ads.set(index, responses);
            results[index].setResult("success");
        } else {
            states[index] = FAILED;
            errors[index] = error;
            results[index].setResult(error);
        }
        // Stopped by the app (onDestroy or stopAdRequest): end now, without ads.
        if (!nativeAd.requesting.get() && !nativeAd.timedOut) {
            finish(false);
            return;
        }
        for (int i = 0; i < states.length; i++) {
            if (states[i] == PENDING) {
                return;
            }
            if (states[i] == SUCCEEDED && !allDspBack) {
                break;
            }
        }
        finish(false);
    }

    private void finish(boolean timedOut) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(timeoutTask);

        boolean stopped = !nativeAd.requesting.get() && !nativeAd.timedOut;
        final List<NativeAdsResponse> loaded = new ArrayList<>();
        String error = null;
        ArrayList<DspResult> route = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            if (states[i] == PENDING) {
                if (!timedOut) {
                    // Not waited for: the first success in channel order has already won.
                    continue;
                }
                results[i].setResult("SDK_TIMEOUT");
            }
            route.add(results[i]);
            if (states[i] == SUCCEEDED && !stopped && (allDspBack || loaded.isEmpty())) {
                loaded.addAll(ads.get(i));
            } else if (states[i] == FAILED) {
                error = errors[i];
            }
        }

        final boolean success = !loaded.isEmpty();
        if (!success) {
            // reportDspList only adds the route for a success, so a failure adds it here.
            if (nativeAd.dspResults == null) {
                nativeAd.dspResults = new ArrayList<>();
            }
            nativeAd.dspResults.addAll(route);
        }
        nativeAd.reportDspList(success, route);

        final String msg = stopped ? "请求被中断" : timedOut ? "请求超时" : error;
        final NativeAdsListener listener = nativeAd.getListener();
        if (listener == null) {
            return;
        }
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onAdsLoaded(loaded);
                } else {
                    listener.onAdFailed(msg);
                }
            }
        });
    }
}
