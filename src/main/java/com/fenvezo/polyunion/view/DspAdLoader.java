/*
 * Starts one channel's load from its constructor through the AdLoader singleton, then routes the
 * outcome back to the NativeAd. A success while the NativeAd is still requesting is wrapped,
 * reported with reportSimple(true) and handed to the listener on the UI thread. An error, a thrown
 * exception, an empty wrap or a late answer each call requestNextDsp with a reason. The static
 * wrap and wrapOne turn raw network objects into NativeAdsResponse by matching the channel's ad
 * source and express flag against each object's runtime class; ParallelLoader reuses wrap.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.listener.NativeAdsListener;
import com.fenvezo.polyunion.util.AdLoader;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.TaskRunner;
import com.fenvezo.union.NativeVideoResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jd.ad.sdk.core.an.JadMaterialData;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.imp.feed.FeedAd;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import ec.ads.sdk.core.nativead.EcNativeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one channel's native ads for a NativeAd that tries its channels one after another. The
 * ads go to the NativeAd's listener; a failed or empty load moves the NativeAd on to its next
 * channel.
 */
public class DspAdLoader {

    /**
     * All work happens in the constructor, and the object keeps no state. Outcomes reach the
     * NativeAd only through requestNextDsp, reportSimple and its listener.
     */
    public DspAdLoader(final Context context, final NativeAd nativeAd, final DspConfig.AdChannel channel,
                       final AdRequestConfig config) {
        try {
            // Asks for config.getRequestAdCount() ads; a channel may return fewer.
            AdLoader.getInstance(context).loadAds(channel, config, config.getRequestAdCount(), new AdLoader.LoadListener() {
                @Override
                public void onAdsLoaded(List<Object> ads) {
                    // An answer after a time-out or a stop goes through requestNextDsp: with a channel
                    // left, its next step reports the time-out or the stop; with none left, the
                    // listener gets this message.
                    if (!nativeAd.requesting.get()) {
                        nativeAd.requestNextDsp("ad back after request stopped");
                        return;
                    }
                    // wrap can drop every ad, for example when all are of the wrong type for the
                    // channel. That case is treated like an empty answer.
                    final List<NativeAdsResponse> responses = wrap(context, config, channel, ads);
                    if (responses.isEmpty()) {
                        nativeAd.requestNextDsp("no ad");
                        return;
                    }
                    // The success is reported before the listener call is posted, so reporting
                    // does not wait on the UI thread.
                    nativeAd.reportSimple(true);
                    final NativeAdsListener listener = nativeAd.getListener();
                    if (listener != null) {
                        // The listener is read once before posting, so the Runnable uses that
                        // instance even if the NativeAd's listener changes later.
                        TaskRunner.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdsLoaded(responses);
                            }
                        });
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    nativeAd.requestNextDsp("onError: " + code + msg);
                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the load is handled like onError, so the chain
            // moves to the next channel instead of stopping here.
            Log.e(e);
            nativeAd.requestNextDsp("onError: " + e.getMessage());
        }
    }

    /**
     * Wraps a channel's ads with the NativeAdsResponse factory of its network and express type.
     * Ads of another type, and ads the factory rejects, are left out. Each response is attached to
     * its ad in AdLoader, so the events the network tells at load time reach it.
     */
    public static List<NativeAdsResponse> wrap(Context context, AdRequestConfig config, DspConfig.AdChannel channel,
                                               List<Object> ads) {
        List<NativeAdsResponse> responses = new ArrayList<>();
        // A null list, channel or ad source gives an empty list. The constructor turns that into
        // "no ad".
        if (ads == null || channel == null || channel.getAdSource() == null) {
            return responses;
        }
        for (Object ad : ads) {
            NativeAdsResponse response = null;
            try {
                // An exception from one ad's factory is logged and that ad is skipped; the
                // remaining ads are still wrapped.
                response = wrapOne(context, config, channel, ad);
            } catch (Exception e) {
                Log.e("wrap " + channel.getAdSource() + " ad failed", e);
            }
            if (response != null) {
                // Only wrapped ads are attached, so a rejected ad never gets a response in
                // AdLoader.
                AdLoader.getInstance(context).attach(ad, response);
                responses.add(response);
            }
        }
        return responses;
    }

    private static NativeAdsResponse wrapOne(Context context, AdRequestConfig config, DspConfig.AdChannel channel, Object ad) {
        String publicId = channel.getSlotId();
        // Only expressType 1 counts as express. Any other value, 0 included, takes the self-render
        // branches.
        boolean express = channel.getExpressType() == 1;
        switch (channel.getAdSource()) {
            case GDT:
                // An object whose class does not fit the express flag returns null. For example, a
                // self-render object arriving on an express channel is dropped.
                if (express && ad instanceof NativeExpressADView) {
                    return NativeAdsResponse.fromGdtExpress(context, config, (NativeExpressADView) ad, channel, publicId);
                }
                if (!express && ad instanceof NativeUnifiedADData) {
                    // The policy constants follow AdRequestConfig.VideoAutoPlayPolicy's order:
                    // 0 Wi-Fi only, 1 always, 2 never.
                    VideoOption option = new VideoOption(config.getVideoAutoPlayPolicy().ordinal(), !config.isVideoVoiceOn());
                    return NativeAdsResponse.fromGdtSelfRender(context, config, (NativeUnifiedADData) ad, option, channel, publicId);
                }
                return null;
            case TOUTIAO:
                if (express && ad instanceof TTNativeExpressAd) {
                    return NativeAdsResponse.fromTtExpress(context, (TTNativeExpressAd) ad, channel, publicId);
                }
                if (!express && ad instanceof TTFeedAd) {
                    return NativeAdsResponse.fromTtFeed(context, (TTFeedAd) ad, channel, publicId);
                }
                return null;
            case KUAISHOU:
                if (express && ad instanceof KsFeedAd) {
                    return NativeAdsResponse.fromKsFeed(context, (KsFeedAd) ad, channel, publicId);
                }
                if (!express && ad instanceof KsNativeAd) {
                    return NativeAdsResponse.fromKsSelfRender(context, (KsNativeAd) ad,
                            new KsAdVideoPlayConfig(config.isVideoVoiceOn()), channel, publicId);
                }
                return null;
            case BAIDU:
                // This source has one factory for both express types and also receives the request
                // config.
                if (ad instanceof NativeResponse) {
                    return NativeAdsResponse.fromBaidu(context, (NativeResponse) ad, channel, publicId, config);
                }
                return null;
            case JD:
                if (express && ad instanceof FeedAd) {
                    FeedAd feedAd = (FeedAd) ad;
                    // The feed view is read here and passed in alongside the ad.
                    return NativeAdsResponse.fromJdFeed(context, feedAd, feedAd.getFeedView(), channel, publicId);
                }
                if (!express && ad instanceof JadNativeAd) {
                    JadNativeAd jadNativeAd = (JadNativeAd) ad;
                    List<JadMaterialData> dataList = jadNativeAd.getDataList();
                    // Only the first material is used. A null or empty list passes null to the
                    // factory.
                    JadMaterialData data = dataList == null || dataList.isEmpty() ? null : dataList.get(0);
                    return NativeAdsResponse.fromJdSelfRender(context, jadNativeAd, data, channel, publicId);
                }
                return null;
            case HUAWEI:
                // Fully qualified because this package has its own NativeAd class.
                if (ad instanceof com.huawei.hms.ads.nativead.NativeAd) {
                    return NativeAdsResponse.fromHuawei(context, (com.huawei.hms.ads.nativead.NativeAd) ad, channel, publicId);
                }
                return null;
            case EC:
                if (ad instanceof EcNativeResponse) {
                    return NativeAdsResponse.fromEc(context, (EcNativeResponse) ad, channel, publicId);
                }
                return null;
            case FENVEZO:
                if (ad instanceof NativeVideoResponse) {
                    return NativeAdsResponse.fromFenvezo(context, (NativeVideoResponse) ad, channel, publicId);
                }
                return null;
            // Any source without a case gives null, so its ads are left out.
            default:
                return null;
        }
    }
}
