package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvezo.polyunion.R;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.bean.DspConfig.AdChannel;
import com.fenvezo.polyunion.listener.FenveZoAppDownloadListener;
import com.fenvezo.polyunion.util.AdEventReporter;
import com.fenvezo.polyunion.util.AdInfoUtil;
import com.fenvezo.polyunion.util.DownloadCodes;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.ResourceUtil;
import com.fenvezo.polyunion.util.StringUtil;
import com.fenvezo.union.NativeVideoResponse;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeView;
import com.jd.ad.sdk.core.an.JadMaterialData;
import com.jd.ad.sdk.core.an.JadNativeAd;
import com.jd.ad.sdk.core.an.JadNativeAdInteractionListener;
import com.jd.ad.sdk.imp.feed.FeedAd;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import ec.ads.sdk.core.nativead.EcNativeResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances come only from the from* factories, since the constructor is private. Each instance
 * holds one SDK's ad in its typed field while the other SDK fields stay null, and getVideoView,
 * getExpressAdView, render, onDestroy and registerNativeClickableView test those fields or
 * adSource to pick their branch.
 */
public class NativeAdsResponse implements Serializable {
    private EcNativeResponse ecResponse;
    private TTFeedAd ttFeedAd;
    /**
     * Public and created on the main looper by whichever of checkRenderTimeout, render, the
     * confirm-dialog dismiss callback or onDestroy runs first; onDestroy's delayed task clears
     * every callback still pending on it, including a render timeout check that has not fired yet.
     */
    public Handler handler;
    /**
     * Set once and never reset. On the GDT, Kuaishou and Baidu paths the download-start event fires
     * at most once per object, even if the download restarts.
     */
    private boolean downloadStarted;
    private String title;
    /**
     * Set only by the GDT and Baidu factories and null for every other source, so code that reads
     * it must check first, as the Baidu container click handler does.
     */
    private AdRequestConfig requestConfig;
    private NativeUnifiedADData gdtUnifiedAd;
    private String desc;
    private NativeResponse baiduResponse;
    private String imageUrl;
    private String logoUrl;
    /**
     * Copied from requestConfig by the two GDT factories only; it stays false for every other
     * source.
     */
    private boolean showConfirmDialog;
    /**
     * Only written and read through setAdImpression and isAdImpression; no path in this class
     * changes it, unlike adShown, which the bind and callback code sets.
     */
    private boolean adImpression = false;
    private JadNativeAd jdNativeAd;
    /**
     * Stays NONE unless a factory sets it: FENVEZO native types 1 to 3 choose large, small or
     * group, and JD self-render chooses group or large by image count.
     */
    private int selfRenderStyle = NATIVE_AD_STYLE_NONE;

    private MediaView gdtMediaView;
    private VideoOption gdtVideoOption;

    /**
     * Defaults to FENVEZO; registerNativeClickableView dispatches on this value, so each factory
     * sets its own source to reach the right bind method.
     */
    private AdSource adSource = AdSource.FENVEZO;

    private Context context;
    private AdChannel channel;

    private com.huawei.hms.ads.nativead.NativeAd huaweiNativeAd;
    /**
     * When non-null, registerNativeClickableView reports the show as soon as the container is
     * bound and installs the container click handler that forwards the DSP info.
     */
    private NativeVideoResponse fenvezoVideoResponse;
    private FeedAd jdFeedAd;
    /**
     * -1 until a factory sets it. 1 marks an express ad (isExpressAd) and 0 a self-render ad; the
     * Baidu factory copies whatever value the channel gives. Only 0 makes
     * registerNativeClickableView wrap the container's children.
     */
    private int expressType = -1;
    private NativeExpressADView gdtExpressAd;
    private JadMaterialData jdMaterialData;
    /**
     * The JD feed ad's prebuilt view; getExpressAdView returns it only when no other express SDK
     * field is set.
     */
    private View customView;
    private FenveZoAppDownloadListener appDownloadListener;
    private String packageName;
    /**
     * Shared once-only guard for show reporting: every SDK show callback and the FENVEZO and EC
     * bind paths test and set it before calling reportShow and onAdShow, so a second exposure
     * callback, or a second bind, reports nothing.
     */
    private boolean adShown = false;
    /**
     * Starts as an empty list, but the JD self-render, EC and GDT pattern-3 factories replace it
     * with the list the SDK returns, which may be null; getImageUrls hands out this same list
     * object rather than a copy.
     */
    private List<String> imageUrls = new ArrayList<>();
    private TTNativeExpressAd ttExpressAd;
    private float appScore = 0;
    public static final int NATIVE_AD_MEDIA_TYPE_UNKNOWN = -1;
    public static final int NATIVE_AD_MEDIA_TYPE_TEXT = 0;
    public static final int NATIVE_AD_MEDIA_TYPE_IMAGE = 1;
    public static final int NATIVE_AD_MEDIA_TYPE_VIDEO = 2;
    public static final int NATIVE_AD_STYLE_NONE = 0;
    public static final int NATIVE_AD_STYLE_LARGE_IMAGE = 1;
    public static final int NATIVE_AD_STYLE_SMALL_IMAGE = 2;
    public static final int NATIVE_AD_STYLE_GROUP_IMAGE = 3;
    /**
     * Stays UNKNOWN for express ads and EC ads, since only the self-render factories of the other
     * sources set it.
     */
    private int selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_UNKNOWN;
    /**
     * Normalised across SDKs. 2 is used for app-download ads (isAppAd or isDownloadApp in the GDT,
     * FENVEZO and Baidu factories), 1 for other ads, 0 for unknown. 3 comes only from Toutiao type
     * 5. The raw SDK codes differ: Toutiao 4 and Kuaishou 1 both become 2.
     */
    private int interactionType = 0;

    /**
     * Last Toutiao download state reported; both Toutiao download listeners report an event only
     * when the new state differs from it.
     */
    private int appStatus = DownloadCodes.STATE_NONE;
    /**
     * Last Kuaishou download result reported, used by registerKsDownloadListener so finished,
     * installed and failed are each reported once per change.
     */
    private int downloadState = DownloadCodes.STATE_NONE;
    /**
     * Last download state reported on the GDT path (handleGdtDownload) and the Baidu path
     * (updateBaiduDownload); the caller's listener is still called on repeats, only the report is
     * skipped.
     */
    private int lastDownloadState = DownloadCodes.STATE_NONE;
    private String brandName;

    private KsFeedAd ksFeedAd;
    private KsNativeAd ksNativeAd;
    private KsAdVideoPlayConfig ksVideoPlayConfig;
    /**
     * May stay null; getActionListener then supplies a no-op listener, so no callback site has to
     * check for null.
     */
    private NativeActionListener actionListener;
    private String dspLogoUrl;
    /**
     * Set true by the Toutiao render callbacks, the 200 ms fallback in render, or
     * setRenderFinished; the delayed task posted by checkRenderTimeout fires
     * onExpressRenderTimeout only while this is still false.
     */
    public boolean renderFinished = false;
    private String downloadCountsDes;
    /**
     * Only fromKsSelfRender fills it; for other sources getAppName returns the empty string.
     */
    private String appName = "";

    private NativeAdsResponse() {
    }

    /**
     * Returns null for a null view; requestConfig is read without a check, so callers must pass
     * one. The package name is parsed by AdInfoUtil from the APK info URL and stays null when that
     * URL or the parsed result is empty, and getPackageName then returns the empty string.
     */
    public static NativeAdsResponse fromGdtExpress(Context context, AdRequestConfig requestConfig, NativeExpressADView expressADView,
                                                   AdChannel channel, String publicId) {
        if(expressADView == null) {
            return null;
        }
        NativeAdsResponse response = new NativeAdsResponse();
        response.gdtExpressAd = expressADView;
        response.requestConfig = requestConfig;
        response.adSource = AdSource.GDT;
        response.channel = channel;
        response.context = context;
        response.expressType = 1;
        response.showConfirmDialog = requestConfig.isShowDownloadConfirmDialog();
        if(!StringUtil.isEmpty(expressADView.getBoundData().getTitle())) {
            response.title = expressADView.getBoundData().getTitle().trim();
        }
        if(!StringUtil.isEmpty(expressADView.getApkInfoUrl())) {
            String packName = AdInfoUtil.getPackageName(expressADView.getApkInfoUrl());
            if(!StringUtil.isEmpty(packName)) {
                response.packageName = packName.trim();
            }
        }
        return response;
    }

    /**
     * Binds the interaction, download and video listeners at once, so they are in place before
     * render() is called; render() later replaces the interaction listener with one that reports
     * the same events.
     */
    public static NativeAdsResponse fromTtExpress(Context context, TTNativeExpressAd ad, AdChannel channel, String publicId) {
        NativeAdsResponse response = new NativeAdsResponse();
        response.ttExpressAd = ad;
        response.adSource = AdSource.TOUTIAO;
        response.channel = channel;
        response.context = context;
        response.expressType = 1;
        String packageName = AdInfoUtil.getPackageName(ad);
        if(!StringUtil.isEmpty(packageName)) {
            response.packageName = packageName.trim();
        }
        // Example of the mapping: raw 3 shares the branch of 2 and becomes 1, raw 4 becomes 2, raw
        // 5 becomes 3, and an unlisted code such as 1 becomes 0.
        switch (ad.getInteractionType()) {
            default:
                response.interactionType = 0;
                break;
            case 2:
            case 3:
                response.interactionType = 1;
                break;
            case 4:
                response.interactionType = 2;
                break;
            case 5:
                response.interactionType = 3;
                break;
        }
        // bindTtExpressDownload and bindTtVideoListener each check the ad's own interaction type
        // or image mode, so either may bind nothing.
        response.bindTtExpressListener();
        response.bindTtExpressDownload();
        response.bindTtVideoListener();
        return response;
    }

    /**
     * Needs both the SDK ad and its already built view; the view is kept as customView and later
     * returned by getExpressAdView. No title, images or interaction type are copied, so those
     * getters return their defaults.
     */
    public static NativeAdsResponse fromJdFeed(Context context, FeedAd jadFeedAd, View nativeAdView,
                                               AdChannel channel, String publicId) {
        if(jadFeedAd == null || nativeAdView == null) {
            return null;
        }
        NativeAdsResponse response = new NativeAdsResponse();
        response.jdFeedAd = jadFeedAd;
        response.customView = nativeAdView;
        response.adSource = AdSource.JD;
        response.channel = channel;
        response.context = context;
        response.expressType = 1;
        return response;
    }

    public static NativeAdsResponse fromFenvezo(Context context, NativeVideoResponse response, AdChannel channel, String publicId) {
        if(response == null) {
            return null;
        }
        NativeAdsResponse selfRenderResponse = new NativeAdsResponse();
        selfRenderResponse.fenvezoVideoResponse = response;
        selfRenderResponse.adSource = AdSource.FENVEZO;
        selfRenderResponse.channel = channel;
        selfRenderResponse.context = context;
        selfRenderResponse.expressType = 0;
        selfRenderResponse.imageUrl = response.getImg_url();
        selfRenderResponse.desc = response.getDesc();
        selfRenderResponse.logoUrl = response.getLogo_url();
        if (!StringUtil.isEmpty(response.getTitle())) {
            selfRenderResponse.title = response.getTitle().trim();
        }
        // FENVEZO gives only an app-ad flag, so the normalised type is 2 for app ads and 1
        // otherwise, never 0.
        selfRenderResponse.interactionType = response.isAppAd() ? 2 : 1;
        // Native types 1 to 3 fix both media type and style; 4 is video and 5 is image with the
        // style left at NONE. Any other value, a negative one included, discards the ad by
        // returning null.
        switch (response.getNative_type()) {
            case 0:
                selfRenderResponse.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_TEXT;
                break;
            case 1:
                selfRenderResponse.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                selfRenderResponse.selfRenderStyle = NATIVE_AD_STYLE_LARGE_IMAGE;
                break;
            case 2:
                selfRenderResponse.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                selfRenderResponse.selfRenderStyle = NATIVE_AD_STYLE_SMALL_IMAGE;
                break;
            case 3:
                selfRenderResponse.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                selfRenderResponse.selfRenderStyle = NATIVE_AD_STYLE_GROUP_IMAGE;
                break;
            case 4:
                selfRenderResponse.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_VIDEO;
                break;
            case 5:
                selfRenderResponse.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                break;
            default:
                return null;
        }
        // Only image ads collect URLs. A non-empty JSON array wins and its blank entries are
        // skipped, e.g. ["a", "", "b"] gives [a, b]; otherwise the single img_url is used if
        // present, so text and video ads leave imageUrls empty.
        if(selfRenderResponse.selfRenderMediaType == NATIVE_AD_MEDIA_TYPE_IMAGE) {
            JSONArray jsonImageUrls = response.getImgUrls();
            if(jsonImageUrls != null && jsonImageUrls.length() > 0) {
                for(int i = 0; i < jsonImageUrls.length(); i++) {
                    String imageUrl = jsonImageUrls.optString(i);
                    if(StringUtil.isNotEmpty(imageUrl)) {
                        selfRenderResponse.imageUrls.add(imageUrl);
                    }
                }
            } else if(StringUtil.isNotEmpty(response.getImg_url())) {
                selfRenderResponse.imageUrls.add(response.getImg_url());
            }
        }

        return selfRenderResponse;
    }

    /**
     * Unlike the other factories, the express type comes from the channel. Only when it is 0 are
     * the self-render fields filled and the material checked, so an express Baidu ad is accepted
     * whatever its material type.
     */
    public static NativeAdsResponse fromBaidu(Context context, NativeResponse baiduResponse, AdChannel channel,
                                              String publicId, AdRequestConfig requestConfig) {
        if(baiduResponse == null) {
            return null;
        }
        NativeAdsResponse response = new NativeAdsResponse();
        response.baiduResponse = baiduResponse;
        response.adSource = AdSource.BAIDU;
        response.channel = channel;
        response.context = context;
        response.expressType = channel.getExpressType();
        response.requestConfig = requestConfig;
        response.interactionType = AdInfoUtil.isDownloadApp(baiduResponse) ? 2 : 1;
        if(channel.getExpressType() == 0) {
            if (!StringUtil.isEmpty(baiduResponse.getTitle())) {
                response.title = baiduResponse.getTitle().trim();
            }
            if (!StringUtil.isEmpty(baiduResponse.getAppPackage())) {
                response.packageName = baiduResponse.getAppPackage().trim();
            }
            response.desc = baiduResponse.getDesc();
            response.logoUrl = baiduResponse.getAdLogoUrl();
            response.dspLogoUrl = baiduResponse.getBaiduLogoUrl();
            response.brandName = baiduResponse.getBrandName();

            response.imageUrl = baiduResponse.getImageUrl();
            String type = baiduResponse.getAdMaterialType();
            // HTML material is rejected before the switch, and the switch's default rejects every
            // kind other than VIDEO and NORMAL.
            if(NativeResponse.MaterialType.HTML == NativeResponse.MaterialType.parse(type)) {
                return null;
            }
            switch (NativeResponse.MaterialType.parse(type)) {
                case VIDEO:
                    response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_VIDEO;
                    break;
                case NORMAL:
                    response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                    // The main image goes first, then the multi-picture URLs in order, each
                    // skipped when empty; no duplicate check is made, so a main image that also
                    // appears in the multi list is listed twice.
                    String mainImageUrl = baiduResponse.getImageUrl();
                    if (StringUtil.isNotEmpty(mainImageUrl)) {
                        response.imageUrls.add(mainImageUrl);
                    }
                    List<String> multiUrls = baiduResponse.getMultiPicUrls();
                    if (multiUrls != null) {
                        for (String url : multiUrls) {
                            if (StringUtil.isNotEmpty(url)) {
                                response.imageUrls.add(url);
                            }
                        }
                    }
                    break;
                default:
                    return null;
            }
        }
        return response;
    }

    /**
     * Requires both the ad and its material data. The interaction type is always 1 and the media
     * type always image. imageUrls becomes the SDK's own list, possibly null, and its first entry
     * is also kept as imageUrl.
     */
    public static NativeAdsResponse fromJdSelfRender(Context context, JadNativeAd jadNativeAd, JadMaterialData renderData,
                                                     AdChannel channel, String publicId) {
        if(renderData == null || jadNativeAd == null) {
            return null;
        }
        NativeAdsResponse response = new NativeAdsResponse();
        response.jdNativeAd = jadNativeAd;
        response.jdMaterialData = renderData;
        response.channel = channel;
        response.context = context;
        response.expressType = 0;
        if(!StringUtil.isEmpty(renderData.getAdTitle())) {
            response.title = renderData.getAdTitle().trim();
        }
        response.desc = renderData.getAdDescription();
        response.adSource = AdSource.JD;
        response.interactionType = 1;
        response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
        List<String> images = renderData.getAdImages();
        if(images != null && !images.isEmpty()) {
            response.imageUrl = images.get(0);
        }
        response.imageUrls = images;
        // Three or more images choose the group style; two, one, none or a null list choose large,
        // e.g. a list of two URLs gives NATIVE_AD_STYLE_LARGE_IMAGE.
        if(images != null && images.size() >= 3) {
            response.selfRenderStyle = NATIVE_AD_STYLE_GROUP_IMAGE;
        } else {
            response.selfRenderStyle = NATIVE_AD_STYLE_LARGE_IMAGE;
        }
        return response;
    }

    /**
     * Express only: nothing is copied from the ad here, and getExpressAdView builds the view from
     * a layout template each time it is called.
     */
    public static NativeAdsResponse fromHuawei(Context context, com.huawei.hms.ads.nativead.NativeAd huaweiNativeAd,
                                               AdChannel channel, String publicId) {
        if(huaweiNativeAd == null) {
            return null;
        }
        NativeAdsResponse response = new NativeAdsResponse();
        response.huaweiNativeAd = huaweiNativeAd;
        response.adSource = AdSource.HUAWEI;
        response.channel = channel;
        response.context = context;
        response.expressType = 1;
        return response;
    }

    /**
     * Express only; the view comes from the SDK in getExpressAdView, and the interaction listener
     * is bound in registerNativeClickableView through bindKsAd.
     */
    public static NativeAdsResponse fromKsFeed(Context context, KsFeedAd ksFeedAd,
                                               AdChannel channel, String publicId) {
        if(ksFeedAd == null) {
            return null;
        }
        NativeAdsResponse response = new NativeAdsResponse();
        response.ksFeedAd = ksFeedAd;
        response.adSource = AdSource.KUAISHOU;
        response.channel = channel;
        response.context = context;
        response.expressType = 1;
        return response;
    }

    /**
     * ksNativeAd is dereferenced at once, so it must not be null. The title is taken from the
     * action description, the same text stored as desc, and the brand name from the SDK's ad
     * source string.
     */
    public static NativeAdsResponse fromKsSelfRender(Context context, KsNativeAd ksNativeAd,
                                               KsAdVideoPlayConfig videoPlayConfig,
                                               AdChannel channel, String publicId) {
        NativeAdsResponse response = new NativeAdsResponse();
        response.ksVideoPlayConfig = videoPlayConfig;
        response.ksNativeAd = ksNativeAd;
        response.adSource = AdSource.KUAISHOU;
        response.channel = channel;
        response.context = context;
        response.desc = ksNativeAd.getActionDescription();
        response.brandName = ksNativeAd.getAdSource();
        response.logoUrl = ksNativeAd.getAppIconUrl();
        response.appName = ksNativeAd.getAppName();
        response.downloadCountsDes = ksNativeAd.getAppDownloadCountDes();
        response.appScore = ksNativeAd.getAppScore();
        if (!StringUtil.isEmpty(ksNativeAd.getActionDescription())) {
            response.title = ksNativeAd.getActionDescription().trim();
        }
        if (!StringUtil.isEmpty(ksNativeAd.getAppPackageName())) {
            response.packageName = ksNativeAd.getAppPackageName().trim();
        }
        response.expressType = 0;
        // Raw 1 becomes 2 and raw 2 becomes 1; raw 1 is also the only type for which
        // registerKsDownloadListener attaches a download listener.
        switch (ksNativeAd.getInteractionType()) {
            case 1:
                response.interactionType = 2;
                break;
            case 2:
                response.interactionType = 1;
                break;
            default:
                response.interactionType = 0;
                break;
        }
        // Material types 2 and 3 are images and 1 is video; any other type returns null after the
        // fields were already filled, so that object is simply dropped.
        switch (ksNativeAd.getMaterialType()) {
            case 2:
            case 3:
                response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                List<KsImage> imgList = ksNativeAd.getImageList();
                if (imgList != null && !imgList.isEmpty()) {
                    KsImage firstImage = imgList.get(0);
                    if (firstImage != null) {
                        response.imageUrl = firstImage.getImageUrl();
                    }
                    // Every image with a non-empty URL is collected, while the first image also
                    // becomes imageUrl even when its URL is empty.
                    for(int i = 0; i < imgList.size(); i++) {
                        String url = imgList.get(i).getImageUrl();
                        if(StringUtil.isNotEmpty(url)) {
                            response.imageUrls.add(url);
                        }
                    }
                }
                break;
            case 1:
                response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_VIDEO;
                // The video listener is bound here, at construction, so playback events are
                // reported from the first play, before and independent of
                // registerNativeClickableView.
                ksNativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoPlayStart() {
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_START", null,
                                AdEventReporter.getAdInfo(ksNativeAd));
                    }

                    @Override
                    public void onVideoPlayError(int what, int extra) {
                        // Both numbers go into the report as strings: the primary code as err_code
                        // and the extra code as err_msg, e.g. what 1 and extra -5 give err_code
                        // "1" and err_msg "-5".
                        String errMsg = "code=" + what + ",extra=" + extra;
                        Log.e("KS selfrender video play error: " + errMsg);
                        Map<String, String> map = new HashMap<>();
                        map.put("err_code", "" + what);
                        map.put("err_msg", "" + extra);
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_ERROR", map,
                                AdEventReporter.getAdInfo(ksNativeAd));
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_COMPLETE", null,
                                AdEventReporter.getAdInfo(ksNativeAd));
                    }
                });
                break;
            default:
                return null;
        }
        return response;
    }

    /**
     * requestConfig is read without a check, so a GDT self-render request must supply one. The
     * package name is parsed from the APK info URL as in fromGdtExpress.
     */
    public static NativeAdsResponse fromGdtSelfRender(Context context, AdRequestConfig requestConfig,
                                                      NativeUnifiedADData nativeUnifiedADData, VideoOption videoOption,
                                                      AdChannel channel, String publicId) {
        if(nativeUnifiedADData == null) {
            return null;
        }
        NativeAdsResponse response = new NativeAdsResponse();
        response.gdtUnifiedAd = nativeUnifiedADData;
        response.gdtVideoOption = videoOption;
        response.adSource = AdSource.GDT;
        response.channel = channel;
        response.context = context;
        response.expressType = 0;
        response.requestConfig = requestConfig;
        response.imageUrl = nativeUnifiedADData.getImgUrl();
        response.logoUrl = nativeUnifiedADData.getIconUrl();
        response.desc = nativeUnifiedADData.getDesc();
        if (!StringUtil.isEmpty(nativeUnifiedADData.getTitle())) {
            response.title = nativeUnifiedADData.getTitle().trim();
        }
        if (!StringUtil.isEmpty(nativeUnifiedADData.getApkInfoUrl())) {
            String packName = AdInfoUtil.getPackageName(nativeUnifiedADData.getApkInfoUrl());
            if(!StringUtil.isEmpty(packName)) {
                response.packageName = packName.trim();
            }
        }
        response.appScore = nativeUnifiedADData.getAppScore();
        response.expressType = 0;
        response.showConfirmDialog = requestConfig.isShowDownloadConfirmDialog();
        Log.v("GDT_mLogoUrl: " + response.logoUrl);
        Log.v("GDT_mImageUrls: " + response.getImageUrls());
        Log.v("GDT_mDesc: " + response.desc);
        Log.v("GDT_mTitle: " + response.title);
        Log.v("GDT_AdPatternType: " + nativeUnifiedADData.getAdPatternType());
        response.interactionType = nativeUnifiedADData.isAppAd() ? 2 : 1;
        // Pattern 3 takes the SDK's image list in place of imageUrls; pattern 2 is video and
        // creates the MediaView that getVideoView returns and bindGdtSelfRender binds; patterns 1
        // and 4 add the single image URL; any other pattern returns null.
        switch (nativeUnifiedADData.getAdPatternType()) {
            case 3:
                response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                response.imageUrls = nativeUnifiedADData.getImgList();
                break;
            case 2:
                response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_VIDEO;
                response.gdtMediaView = new MediaView(response.context);
                break;
           case 1:
           case 4:
                response.imageUrls.add(nativeUnifiedADData.getImgUrl());
                response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                break;
            default:
                return null;
        }
        return response;
    }

    /**
     * Copies only text and images, so the interaction type stays 0 and the media type stays
     * UNKNOWN. imageUrls becomes the response's own list, possibly null, and its first entry
     * becomes imageUrl.
     */
    public static NativeAdsResponse fromEc(Context context, EcNativeResponse response,
                                           AdChannel channel, String publicId) {
        NativeAdsResponse adsResponse = new NativeAdsResponse();
        adsResponse.ecResponse = response;
        adsResponse.adSource = AdSource.EC;
        adsResponse.channel = channel;
        adsResponse.context = context;
        adsResponse.desc = response.getDescription();
        if (!StringUtil.isEmpty(response.getTitle())) {
            adsResponse.title = response.getTitle().trim();
        }

        List<String> images = response.getImageUrls();
        adsResponse.imageUrls = images;
        if(images != null && !images.isEmpty()) {
            adsResponse.imageUrl = images.get(0);
        }
        adsResponse.expressType = 0;
        return adsResponse;
    }

    /**
     * Image modes 5, 15 and -1 are refused before an object is built, so of the later switch only
     * modes 2, 3, 4 and 16 keep the ad; any other mode returns null there.
     */
    public static NativeAdsResponse fromTtFeed(Context context, TTFeedAd ttFeedAd,
                                               AdChannel channel, String publicId) {
        int imageMode = ttFeedAd.getImageMode();
        if(imageMode == 5
                || imageMode == 15
                || imageMode == -1) {
            return null;
        }
        NativeAdsResponse response = new NativeAdsResponse();
        response.ttFeedAd = ttFeedAd;
        response.adSource = AdSource.TOUTIAO;
        response.channel = channel;
        response.context = context;
        response.desc = ttFeedAd.getDescription();
        if (!StringUtil.isEmpty(ttFeedAd.getTitle())) {
            response.title = ttFeedAd.getTitle().trim();
        }
        String packageName = AdInfoUtil.getPackageName(ttFeedAd);
        if(!StringUtil.isEmpty(packageName)) {
            response.packageName = packageName.trim();
        }
        response.brandName = ttFeedAd.getSource();
        response.expressType = 0;
        // Uses the same raw-to-normalised mapping as fromTtExpress, e.g. raw 4 becomes 2 and raw 5
        // becomes 3.
        switch (ttFeedAd.getInteractionType()) {
            case 2:
            case 3:
                response.interactionType = 1;
                break;
            case 4:
                response.interactionType = 2;
                break;
            case 5:
                response.interactionType = 3;
                break;
            default:
                response.interactionType = 0;
                break;
        }
        switch (imageMode) {
            case 2:
            case 3:
            case 4:
            case 16:
                response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                List<TTImage> ttImageList = ttFeedAd.getImageList();
                if (ttImageList != null && !ttImageList.isEmpty()) {
                    TTImage ttImage = ttImageList.get(0);
                    if(ttImage != null) {
                        response.imageUrl = ttImage.getImageUrl();
                    }
                    for(TTImage image : ttImageList) {
                        if(image == null) {
                            continue;
                        }
                        String url = image.getImageUrl();
                        if(StringUtil.isNotEmpty(url)) {
                            response.imageUrls.add(url);
                        }
                    }
                }
                break;
            case 5:
            case 15:
                response.selfRenderMediaType = NATIVE_AD_MEDIA_TYPE_VIDEO;
                break;
            default:
                return null;
        }
        // The icon URL becomes logoUrl; a missing icon leaves logoUrl null.
        TTImage ttIcon = ttFeedAd.getIcon();
        if (ttIcon != null) {
            response.logoUrl = ttIcon.getImageUrl();
        }
        response.bindTtVideoAdListener();
        return response;
    }

    /**
     * Static, so it changes the delay for every instance's later render() call, but not for checks
     * already posted. Example: after setting 3000, an express ad whose render has not finished 3 s
     * after render() fires onExpressRenderTimeout.
     */
    public static void setExpressRenderTimeOut(long timeoutMillis) {
        expressRenderTimeout = timeoutMillis;
    }

    private final static long DEFAULT_EXPRESS_RENDER_TIMEOUT = 5000;
    /**
     * Shared by all instances; starts at 5000 ms until setExpressRenderTimeOut changes it.
     */
    private static long expressRenderTimeout = DEFAULT_EXPRESS_RENDER_TIMEOUT;

    /**
     * Posts one delayed check per render() call, so calling render() twice posts two checks. The
     * check fires only for express ads whose renderFinished is still false when the delay ends,
     * and it reads the listener at that moment.
     */
    private void checkRenderTimeout() {
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!renderFinished && isExpressAd()) {
                    getActionListener().onExpressRenderTimeout();
                }
            }
        }, expressRenderTimeout);
    }

    /**
     * Turns the GDT app status into reports and listener calls; non-app ads return at once. A
     * report goes out only when the state differs from lastDownloadState, while the caller's
     * listener is called on every status callback, e.g. two pauses in a row report
     * APP_DOWNLOAD_PAUSE once but call onDownloadPaused twice.
     */
    private void handleGdtDownload(final NativeUnifiedADData nativeUnifiedADData) {
        if(!nativeUnifiedADData.isAppAd()) {
            return;
        }
        switch (nativeUnifiedADData.getAppStatus()) {
            case 1:
                if(isDownloadStateChanged(DownloadCodes.STATE_INSTALLED)) {
                    lastDownloadState = DownloadCodes.STATE_INSTALLED;
                    AdEventReporter.reportEvent(context, channel,
                            "APP_INSTALL_SUCCESS", null,
                            AdEventReporter.getResponseInfo(nativeUnifiedADData));
                }
                if(appDownloadListener != null) {
                    Log.i("gdt download installed");
                    appDownloadListener.onInstalled();
                }
                break;
            // Status 4 is handled as an active download: the start report is sent once through
            // downloadStarted, and the listener receives the SDK's progress value on each
            // callback.
            case 4:
                if(!downloadStarted) {
                    downloadStarted = true;
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_START", null,
                            AdEventReporter.getResponseInfo(nativeUnifiedADData));
                }
                if(appDownloadListener != null) {
                    appDownloadListener.onProgressUpdate(nativeUnifiedADData.getProgress());
                }
                break;
            case 8:
                if(isDownloadStateChanged(DownloadCodes.STATE_FINISHED)) {
                    lastDownloadState = DownloadCodes.STATE_FINISHED;
                    Map<String, String> extras = new HashMap<>();
                    extras.put("success", DownloadCodes.RESULT_SUCCESS);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_RESULT", extras,
                            AdEventReporter.getResponseInfo(nativeUnifiedADData));
                }
                if(appDownloadListener != null) {
                    Log.i("gdt download success");
                    appDownloadListener.onDownloadFinished();
                }
                break;
            case 16:
                if(isDownloadStateChanged(DownloadCodes.STATE_FAILED)) {
                    lastDownloadState = DownloadCodes.STATE_FAILED;
                    Map<String, String> extras = new HashMap<>();
                    extras.put("success", DownloadCodes.RESULT_FAILURE);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_RESULT", extras,
                            AdEventReporter.getResponseInfo(nativeUnifiedADData));
                }
                if(appDownloadListener != null) {
                    Log.i("gdt download failed");
                    appDownloadListener.onDownloadFailed();
                }
                break;
            case 32:
                if(isDownloadStateChanged(DownloadCodes.STATE_PAUSED)) {
                    lastDownloadState = DownloadCodes.STATE_PAUSED;
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_PAUSE", null,
                            AdEventReporter.getResponseInfo(nativeUnifiedADData));
                }
                if(appDownloadListener != null) {
                    Log.i("gdt download pause");
                    appDownloadListener.onDownloadPaused();
                }
                break;
                default:
                    // statuses 0, 2 and all others are reported as idle
                    if(appDownloadListener != null) {
                        Log.i("gdt download idle");
                        appDownloadListener.onIdle();
                    }
                    break;
        }
    }

    /**
     * True when the state differs from the last one reported on the GDT or Baidu path; callers
     * store the new state themselves right after a true result.
     */
    private boolean isDownloadStateChanged(int state) {
       return lastDownloadState != state;
    }

    // moves the container's children into an inner container so the SDKs can bind to it
    private void wrapChildren(ViewGroup viewGroup) {
        if(!(viewGroup instanceof NativeSelfRenderAdContainer)) {
            return;
        }
        FrameLayout selfRenderAdContainer = (NativeSelfRenderAdContainer)viewGroup;
        // A second registration finds the inner container made earlier, possibly nested inside the
        // GDT wrapper that bindGdtSelfRender adds, which is why the search is recursive.
        FrameLayout innerContainer = findInnerContainer(viewGroup);
        if(innerContainer != null) {
            FrameLayout frameLayout = new NativeSelfRenderAdInnerContainer(context);
            int childCount = innerContainer.getChildCount();
            // The children are copied into a list first, because removing views while reading them
            // by index would shift the indices and skip views.
            final ArrayList<View> views = new ArrayList<>();
            for(int i = 0; i < childCount; i++) {
                views.add(innerContainer.getChildAt(i));
            }
            for(View v : views) {
                innerContainer.removeView(v);
                if("NativeAdsResponse".equals(v.getTag())) {
                    // Only views tagged at the first wrap are carried into the fresh inner
                    // container; any other child of the old inner container is dropped from the
                    // hierarchy.
                    frameLayout.addView(v);
                }
            }
            // Clearing the outer container also removes any wrapper between it and the old inner
            // container, leaving one fresh inner container as child 0, the position the bind
            // methods read.
            selfRenderAdContainer.removeAllViews();
            selfRenderAdContainer.addView(frameLayout);
        } else {
            // First registration: every direct child is moved into a new inner container and
            // tagged, so a later call can tell the caller's views apart from anything else.
            FrameLayout frameLayout = new NativeSelfRenderAdInnerContainer(context);
            int childCount = selfRenderAdContainer.getChildCount();
            final ArrayList<View> views = new ArrayList<>();
            for(int i = 0; i < childCount; i++) {
                views.add(selfRenderAdContainer.getChildAt(i));
            }
            for(View v : views) {
                selfRenderAdContainer.removeView(v);
                v.setTag("NativeAdsResponse");
                frameLayout.addView(v);
            }
            selfRenderAdContainer.addView(frameLayout);
        }
    }

    /**
     * Depth-first search that tests the group itself first and returns the first match in child
     * order; any exception during the walk yields null, which wrapChildren treats as a first
     * registration.
     */
    private NativeSelfRenderAdInnerContainer findInnerContainer(ViewGroup viewGroup) {
        try {
            if(viewGroup instanceof NativeSelfRenderAdInnerContainer) {
                return (NativeSelfRenderAdInnerContainer)viewGroup;
            }
            if (viewGroup.getChildCount() > 0) {
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    View subView = viewGroup.getChildAt(i);
                    if (subView instanceof ViewGroup) {
                        NativeSelfRenderAdInnerContainer found = findInnerContainer((ViewGroup) subView);
                        if (found != null) {
                            return found;
                        }
                    }
                }
            }
        } catch (Exception ignore) {

        }
        return null;
    }

    /**
     * Only 1 counts as express; the unset value -1 and any other channel value from the Baidu
     * factory are treated as self-render by the callers of this method.
     */
    public boolean isExpressAd() {
        return expressType == 1;
    }

    private void bindGdtSelfRender(final ViewGroup viewGroup) {
        if(gdtUnifiedAd == null) {
            return;
        }
        // The event listener is set before anything else, so it is in place even when the
        // container is not wrapped and the method returns early below.
        gdtUnifiedAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d("GDT NativeSelfRender onADExposed");
                if(!adShown) {
                    adShown = true;
                    channel.reportShow(context, AdEventReporter.getResponseInfo(gdtUnifiedAd));
                    getActionListener().onAdShow();
                }
            }

            @Override
            public void onADStatusChanged() {
                handleGdtDownload(gdtUnifiedAd);
            }

            @Override
            public void onADError(AdError error) {
                String errMsg = "GDT NativeSelfRender onADError: " + error.getErrorCode() + ", " + error.getErrorMsg();
                Log.d(errMsg);
                getActionListener().onError(errMsg);
                Map<String, String> map = null;
                if(error != null) {
                    map = new HashMap<>();
                    map.put("err_code", "" + error.getErrorCode());
                    map.put("err_msg", error.getErrorMsg());
                }
                AdEventReporter.reportEvent(context, channel,
                        "AD_ERROR", map,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            @Override
            public void onADClicked() {
                Log.d("GDT NativeSelfRender onADClicked");
                channel.reportClick(context, AdEventReporter.getResponseInfo(gdtUnifiedAd));
                getActionListener().onAdClick("");
            }
        });
        // Called once straight away, so the caller's download listener receives the current app
        // status before any status-change callback arrives.
        handleGdtDownload(gdtUnifiedAd);
        // Only a wrapped container, with the inner container at child 0 as wrapChildren leaves it,
        // gets the GDT view binding.
        if(!(viewGroup instanceof NativeSelfRenderAdContainer)) {
            return;
        }
        FrameLayout frameLayout = (NativeSelfRenderAdContainer)viewGroup;
        View adInnerView = frameLayout.getChildAt(0);
        if(!(adInnerView instanceof NativeSelfRenderAdInnerContainer)) {
            return;
        }
        NativeSelfRenderAdInnerContainer innerContainer = (NativeSelfRenderAdInnerContainer)adInnerView;
        // The inner container keeps its existing layout params when it moves into the GDT
        // container; if it has none, full width and wrap-content height are used.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adInnerView.getLayoutParams();
        if(params == null) {
            params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        NativeAdContainer gdtNativeAdContainer = new NativeAdContainer(context);

        // The inner container must leave frameLayout before it is added to the GDT container,
        // since Android throws when a view that already has a parent is added elsewhere.
        frameLayout.removeView(innerContainer);
        gdtNativeAdContainer.addView(innerContainer, params);
        frameLayout.addView(gdtNativeAdContainer);
        // At this point the GDT container holds only the inner container, so the list of bound
        // views is that single view.
        final List<View> bindViews = new ArrayList<>();
        for(int i = 0; i < gdtNativeAdContainer.getChildCount(); i++) {
            bindViews.add(gdtNativeAdContainer.getChildAt(i));
        }
        gdtUnifiedAd.bindAdToView(context, gdtNativeAdContainer,
                new FrameLayout.LayoutParams(0, 0), bindViews);
        // Only pattern 2 continues, matching the factory, which creates gdtMediaView only for
        // pattern 2; other patterns stop after the view binding.
        if(gdtUnifiedAd.getAdPatternType() != 2) {
            return;
        }
        gdtUnifiedAd.bindMediaView(gdtMediaView, gdtVideoOption, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_INIT", null,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            @Override
            public void onVideoLoading() {
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_LOADING", null,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            @Override
            public void onVideoReady() {
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_READY", null,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                // The load result carries the duration as the SDK gives it, together with a
                // success flag.
                Map<String, String> map = new HashMap<>();
                map.put("duration", String.valueOf(videoDuration));
                map.put("success", DownloadCodes.RESULT_SUCCESS);
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_LOAD_RESULT", map,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            @Override
            public void onVideoStart() {
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_START", null,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            @Override
            public void onVideoPause() {
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_PAUSE", null,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            @Override
            public void onVideoResume() {
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_RESUME", null,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            @Override
            public void onVideoCompleted() {
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_COMPLETE", null,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            @Override
            public void onVideoStop() {
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_STOP", null,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }

            // Video clicks report nothing here; click reporting on this path is done only in
            // onADClicked of the event listener.
            @Override
            public void onVideoClicked() {
            }

            @Override
            public void onVideoError(AdError adError) {
                // The message falls back to unknown error when adError is null, and the report map
                // stays null in that case.
                String errMsg = "GDT NativeSelfRender onVideoError: " + (adError != null
                        ? adError.getErrorCode() + "|" + adError.getErrorMsg()
                        : "unknown error");
                Log.d(errMsg);
                Map<String, String> map = null;
                if(adError != null) {
                    map = new HashMap<>();
                    map.put("err_code", "" + adError.getErrorCode());
                    map.put("err_msg", adError.getErrorMsg());
                }
                AdEventReporter.reportEvent(context, channel,
                        "VIDEO_ERROR", map,
                        AdEventReporter.getResponseInfo(gdtUnifiedAd));
            }
        });
    }

    public  NativeVideoResponse getFenveZoResponse() {
        return fenvezoVideoResponse;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * A null or empty title becomes the empty string, so callers need no null check.
     */
    public String getTitle() {
        return StringUtil.isEmpty(title) ? "" : title;
    }

    public int getSelfRenderAdMediaType() {
        return selfRenderMediaType;
    }

    public int getSelfRenderAdStyle() {
        return selfRenderStyle;
    }

    public FeedAd getmJDNativeExpressAd() {
        return jdFeedAd;
    }

    public JadNativeAd getmJDNativeSelfRenderAd() {
        return jdNativeAd;
    }

    public TTFeedAd getmTTResponse() {
        return ttFeedAd;
    }

    public TTNativeExpressAd getmTTExpressResponse() {
        return ttExpressAd;
    }
    public TTNativeExpressAd getTTExpressAdResponse() {
        return ttExpressAd;
    }

    public EcNativeResponse getmEcNativeResponse() {
        return ecResponse;
    }

    public com.huawei.hms.ads.nativead.NativeAd getmHWNativeAdResponse() {
        return huaweiNativeAd;
    }

    public KsNativeAd getmKsSelfRenderResponse() {
        return ksNativeAd;
    }

    public KsFeedAd getmKsResponse() {
        return ksFeedAd;
    }

    public NativeUnifiedADData getGDTSelfRenderAdResponse() {
        return gdtUnifiedAd;
    }

    public NativeResponse getmBaiduResponse() {
        return baiduResponse;
    }

    public NativeExpressADView getmGdtResponse() {
        return gdtExpressAd;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Tests the SDK fields in order Toutiao feed, GDT self-render, Kuaishou self-render. The GDT
     * branch returns gdtMediaView, which is null unless the pattern type was 2; the Kuaishou
     * branch asks the SDK for a video view on each call, using the saved play config.
     */
    public View getVideoView() {
        if(ttFeedAd != null) {
            return ttFeedAd.getAdView();
        }
        if(gdtUnifiedAd != null) {
            return gdtMediaView;
        }
        if(ksNativeAd != null) {
            return ksNativeAd.getVideoView(context, ksVideoPlayConfig);
        }
        return null;
    }

    /**
     * Sizes the tag image from the bitmap's pixel size divided by 1.5 and passed through
     * StringUtil.dip2px, e.g. a 60 by 30 bitmap passes 40 and 20.
     */
    public ImageView getAdIcon(Context context) {
        ImageView imageView = new ImageView(context);
        Bitmap bitmap = loadTagBitmap(context);
        imageView.setImageBitmap(bitmap);
        int width = StringUtil.dip2px(context, (float) (bitmap.getWidth() / 1.5));
        int height = StringUtil.dip2px(context, (float) (bitmap.getHeight() / 1.5));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return imageView;
    }

    /**
     * Any Throwable while decoding, out-of-memory included, is swallowed and gives null.
     */
    private Bitmap loadTagBitmap(Context context) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fenvezo_poly_ad_tag3);
        } catch (Throwable throwable) {
        }
        return bitmap;
    }

    public String getBrandName() {
        return brandName;
    }

    public AdChannel getCurrentChannel() {
        return channel;
    }

    /**
     * Passes the container to the FENVEZO response's setAdImpression; for every other source the
     * field is null and nothing happens.
     */
    private void reportFenvezoImpression(ViewGroup container) {
        if(fenvezoVideoResponse != null) {
            fenvezoVideoResponse.setAdImpression(container);
        }
    }

    /**
     * Only the GDT self-render ad is resumed; for every other source this does nothing.
     */
    public void onResume() {
        if(gdtUnifiedAd != null) {
            gdtUnifiedAd.resume();
        }
    }
    /**
     * The one callback set every SDK path forwards to. onAdClick and onAdClose carry a DSP info
     * string that is empty except for FENVEZO clicks and Toutiao dislike closes, and
     * onExpressRenderSuccess gets a null view and -1 sizes from the render fallback.
     */
    public interface NativeActionListener {
        void onError(String msg);
        void onAdShow();
        void onAdClick(String msg);
        void onAdClose(String msg);
        void onExpressRenderSuccess(View view, float width, float height);
        void onExpressRenderFail(String msg);
        void onExpressRenderTimeout();
        void onDownloadConfirmDialogDismissed();
    }

    /**
     * Never returns null: with no listener set it returns a fresh no-op implementation on each
     * call, so events raised before setNativeActionListener are dropped rather than queued.
     */
    public NativeActionListener getActionListener() {
        if(actionListener == null) {
            return new NativeActionListener() {
                @Override
                public void onError(String msg) {

                }

                @Override
                public void onExpressRenderSuccess(View view, float width, float height) {

                }

                @Override
                public void onExpressRenderFail(String msg) {

                }

                @Override
                public void onExpressRenderTimeout() {

                }

                @Override
                public void onDownloadConfirmDialogDismissed() {

                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClick(String dspInfo) {

                }

                @Override
                public void onAdClose(String dspInfo) {

                }
            };
        } else {
            return actionListener;
        }
    }

    /**
     * May be replaced at any time; callbacks already bound read the listener through
     * getActionListener when they fire, so they always use the newest one.
     */
    public void setNativeActionListener(NativeActionListener listener) {
        this.actionListener = listener;
    }

    // for huawei
    private RelativeLayout createHwLayout() {
        if (huaweiNativeAd == null) {
            return null;
        }
        // The small template is the default and an ad with video switches to the video template;
        // an id of 0 or less means the layout was not found, and no view is built.
        int templateId = ResourceUtil.getLayoutId(context, "fenvezo_poly_native_ad_small_template_layout");
        VideoOperator videoOperator = huaweiNativeAd.getVideoOperator();
        if (videoOperator != null && videoOperator.hasVideo()) {
            templateId = ResourceUtil.getLayoutId(context, "fenvezo_poly_native_ad_video_template_layout");
        }
        if (templateId <= 0) {
            return null;
        }
        //加载TemplateLayout布局，通过LayoutInflater的方式加载
        View templateLayout = LayoutInflater.from(context).inflate(templateId, null);
        // The NativeView inside the template is what gets returned, not the inflated root; its id
        // is also looked up by name, with the same 0-or-less check.
        int viewId = ResourceUtil.getViewId(context, "fenvezo_poly_hw_native_ad_container");
        if(viewId <= 0) {
            return null;
        }
        NativeView nativeView = templateLayout.findViewById(viewId);
        //填充NativeView
        bindHuaweiViews(huaweiNativeAd, nativeView);
        //dislike方法接口回调
        nativeView.setDislikeAdListener(new DislikeAdListener() {
            @Override
            public void onAdDisliked() {
            }
        });
        // Returned as a RelativeLayout, which lets getExpressAdView add its close button with
        // RelativeLayout alignment rules.
        return nativeView;
    }

    public void setAdImpression(boolean adImpression) {
        this.adImpression = adImpression;
    }

    public boolean isAdImpression() { return adImpression; }

    public AdSource getAdSource() {
        return adSource;
    }

    public String getAppName() {
        return appName;
    }

    public int getInteractionType() {
        return interactionType;
    }

    /**
     * adExpressType picks the target: 1 for the GDT express view and 0 for the GDT self-render ad.
     * The ad null checks run before requestConfig is read, so for other sources, whose
     * requestConfig may be null, the method does nothing; it also does nothing when the request
     * turned the confirm dialog off.
     */
    public void setGDTDownloadConfirmDialogDismissListener(int adExpressType) {
        DownloadConfirmListener listener = new DownloadConfirmListener() {
            @Override
            public void onDownloadConfirm(Activity activity, int scenes, String url, final DownloadConfirmCallBack downloadConfirmCallBack) {
                // Each download confirmation opens a new dialog holding the SDK's callback; any
                // dismissal posts onDownloadConfirmDialogDismissed 200 ms later on the main
                // thread.
                DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity, url, downloadConfirmCallBack);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(handler == null) {
                            handler = new Handler(Looper.getMainLooper());
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getActionListener().onDownloadConfirmDialogDismissed();
                            }
                        }, 200);
                    }
                });
                dialog.show();
            }
        };

        if(adExpressType == 1 && gdtExpressAd != null && requestConfig.isShowDownloadConfirmDialog()) {
            gdtExpressAd.setDownloadConfirmListener(listener);
        } else if(adExpressType == 0 && gdtUnifiedAd != null && requestConfig.isShowDownloadConfirmDialog()) {
            gdtUnifiedAd.setDownloadConfirmListener(listener);
        }
    }
    
    public boolean isShowConfirmDialog() {
    	return showConfirmDialog;
    }
    
    public List<String> getImageUrls() {
    	return imageUrls;
    }

    /**
     * A null or empty package name becomes the empty string.
     */
    public String getPackageName() {
        return StringUtil.isEmpty(packageName) ? "" : packageName;
    }

    public void setAppDownloadListener(FenveZoAppDownloadListener listener) {
        appDownloadListener = listener;
    }

    public FenveZoAppDownloadListener getAppDownloadListener() {
        return appDownloadListener;
    }

    public float getAppScore() {
        return appScore;
    }
    
    public String getDspLogoUrl() {
    	return dspLogoUrl;
    }

    /**
     * Returns null for self-render ads. For express ads it tests SDK fields in a fixed order:
     * Toutiao, GDT, Kuaishou feed, Baidu, Huawei, then the JD custom view. The Baidu and Huawei
     * branches build a new view on every call, so calling twice gives two views, each with its own
     * close button and listener.
     */
    public View getExpressAdView() {
        if(isExpressAd()) {
            if (ttExpressAd != null) {
                return ttExpressAd.getExpressAdView();
            } else if (gdtExpressAd != null) {
                return gdtExpressAd;
            } else if (ksFeedAd != null) {
                return ksFeedAd.getFeedView(context);
            } else if (baiduResponse != null) {
                final FeedNativeView view = new FeedNativeView(context);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // 初始化数据
                view.setAdData((XAdNativeResponse) baiduResponse);
                float density = StringUtil.getDisplayMetrics(context).density;
                ImageView closeButton = new ImageView(context);
                closeButton.bringToFront();
                closeButton.setImageResource(R.drawable.fenvezo_poly_native_interstitial_close);
                // The close button is 21 dp square with 10 dp top and right margins, scaled by the
                // screen density; the int cast truncates, e.g. density 2.75 gives a 57 px button
                // with 27 px margins.
                int width = (int) (21 * density);
                RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(width, width);
                closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                int margin = (int) (10 * density);
                closeButtonParams.setMargins(0, margin, margin, 0); // l t r b
                view.addView(closeButton, closeButtonParams);
                // Closing reports through the channel and calls onAdClose with empty DSP info; the
                // view itself stays in place for the caller to remove.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        channel.reportClose(context, AdEventReporter.getResponseInfo(baiduResponse));
                        getActionListener().onAdClose("");
                    }
                });
                return view;
            } else if (huaweiNativeAd != null) {
                // createHwLayout returns null when a template or container id is missing; then no
                // close button is added and null is returned.
                RelativeLayout hwLayout = createHwLayout();
                if (hwLayout != null) {
                    float density = StringUtil.getDisplayMetrics(context).density;
                    ImageView closeButton = new ImageView(context);
                    closeButton.bringToFront();
                    closeButton.setImageResource(R.drawable.fenvezo_poly_native_interstitial_close);
                    int width = (int) (21 * density);
                    RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(width, width);
                    closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    int margin = (int) (10 * density);
                    closeButtonParams.setMargins(0, margin, margin, 0);
                    hwLayout.addView(closeButton, closeButtonParams);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            channel.reportClose(context, AdEventReporter.getAdInfo(huaweiNativeAd));
                            getActionListener().onAdClose("");
                        }
                    });
                }
                return hwLayout;
            } else if (customView != null) {
                return customView;
            }
        }
        return null;
    }

    public void setRenderFinished(boolean finished) {
        this.renderFinished = finished;
    }

    /**
     * Only self-render ads with a channel report here, and they pass null ad info; the action
     * listener is not told about this close.
     */
    public void onCloseBtnClicked() {
        if(channel != null && !isExpressAd()) {
            channel.reportClose(context, null);
        }
    }

    /**
     * Toutiao and GDT express ads render through their SDK. Every other ad, including Kuaishou,
     * Baidu, Huawei and JD express ads and all self-render ads, is marked finished and reported as
     * a success with a null view and -1 sizes after 200 ms. The timeout check is posted in every
     * case.
     */
    public void render() {
        if(ttExpressAd != null) {
            ttExpressAd.render();
            // A second interaction listener, set after render(). It replaces the one from
            // bindTtExpressListener, so it reports the same AD_RENDER_RESULT events. The adShown
            // guard keeps show reporting to one report either way.
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.i("mTTExpressResponse onAdClicked");
                    channel.reportClick(context, AdEventReporter.getAdInfo(ttExpressAd));
                    getActionListener().onAdClick("");
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.i("mTTExpressResponse onAdShow");
                    if(!adShown) {
                        adShown = true;
                        channel.reportShow(context, AdEventReporter.getAdInfo(ttExpressAd));
                        getActionListener().onAdShow();
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.i("mTTExpressResponse onRenderSuccess--w: " + width + " h: " + height);
                    renderFinished = true;
                    getActionListener().onExpressRenderSuccess(view, width, height);
                    Map<String, String> map = new HashMap<>();
                    map.put("success", DownloadCodes.RESULT_SUCCESS);
                    AdEventReporter.reportEvent(context, channel,
                            "AD_RENDER_RESULT", map,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.i("mTTExpressResponse onRenderFail: " + code + msg);
                    renderFinished = true;
                    getActionListener().onExpressRenderFail("code: " + code + " msg: " + msg);
                    Map<String, String> map = new HashMap<>();
                    map.put("err_code", "" + code);
                    map.put("err_msg", msg);
                    map.put("success", DownloadCodes.RESULT_FAILURE);
                    AdEventReporter.reportEvent(context, channel,
                            "AD_RENDER_RESULT", map,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }
            });
        } else if(gdtExpressAd != null) {
            // The media listener is attached before render() is called below, and only for video
            // pattern ads (type 2).
            if(gdtExpressAd.getBoundData().getAdPatternType() == 2) {
                gdtExpressAd.setMediaListener(new NativeExpressMediaListener() {
                    @Override
                    public void onVideoInit(NativeExpressADView nativeExpressADView) {
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_INIT", null,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }

                    @Override
                    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_LOADING", null,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }

                    // On this path the duration travels with VIDEO_READY, while onVideoCached
                    // below sends VIDEO_LOAD_RESULT without one; the GDT self-render path does the
                    // reverse.
                    @Override
                    public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
                        Map<String, String> map = new HashMap<>();
                        map.put("duration", "" + videoDuration);
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_READY", map,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }

                    @Override
                    public void onVideoStart(NativeExpressADView nativeExpressADView) {
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_START", null,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }

                    @Override
                    public void onVideoPause(NativeExpressADView nativeExpressADView) {
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_PAUSE", null,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }

                    @Override
                    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_COMPLETE", null,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }

                    @Override
                    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                        Map<String, String> map = null;
                        if(adError != null) {
                            map = new HashMap<>();
                            map.put("err_code", "" + adError.getErrorCode());
                            map.put("err_msg", adError.getErrorMsg());
                        }
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_ERROR", map,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }

                    @Override
                    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_PAGE_OPEN", null,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }

                    @Override
                    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_PAGE_CLOSE", null,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }

                    @Override
                    public void onVideoCached(NativeExpressADView nativeExpressADView) {
                        Map<String, String> map = new HashMap<>();
                        map.put("success", DownloadCodes.RESULT_SUCCESS);
                        AdEventReporter.reportEvent(context, channel,
                                "VIDEO_LOAD_RESULT", map,
                                AdEventReporter.getAdInfo(gdtExpressAd));
                    }
                });
            }
            gdtExpressAd.render();
        } else {
            // Fallback for ads with no SDK render step: the 200 ms delay keeps the success
            // callback asynchronous, and renderFinished is set before the listener is called so
            // the later timeout check stays silent.
            if(handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    renderFinished = true;
                    getActionListener().onExpressRenderSuccess(null, -1, -1);
                }
            }, 200);
        }
        // It can only fire for express ads while renderFinished is false; for GDT express ads
        // nothing in this class sets that flag, so it depends on setRenderFinished or the public
        // field being set from outside.
        checkRenderTimeout();
    }

    /**
     * Destroys each SDK ad held; the Huawei and JD references are also cleared, so a repeated call
     * skips them. The GDT express view is destroyed 200 ms later on the main thread, and then
     * every callback still pending on the handler, such as a render timeout check or a dialog
     * dismissal notice, is removed.
     */
    public void onDestroy() {
        if(gdtUnifiedAd != null) {
            gdtUnifiedAd.destroy();
        }
        if(this.ttExpressAd != null) {
            this.ttExpressAd.destroy();
        }
        if(huaweiNativeAd != null) {
            huaweiNativeAd.destroy();
            huaweiNativeAd = null;
        }
        if(jdFeedAd != null) {
            jdFeedAd.destroy();
            jdFeedAd = null;
        }
        if(jdNativeAd != null) {
            jdNativeAd.destroy();
            jdNativeAd = null;
        }
        if(handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(gdtExpressAd != null) {
                    gdtExpressAd.destroy();
                }
                handler.removeCallbacksAndMessages(null);
            }
        }, 200);
    }

    /**
     * Call after the caller has added its views to the container. For self-render ads the children
     * are first moved into an inner container, which the GDT, Toutiao, Kuaishou and Baidu
     * self-render binds expect at child 0. Then one bind runs by adSource; Huawei has no branch,
     * and JD feed ads pass through bindJdSelfRender without effect because jdNativeAd is null.
     * Baidu and FENVEZO ads finally get a container click listener, replacing any the caller set.
     */
    public void registerNativeClickableView(ViewGroup container) {
        if(expressType == 0) {
            wrapChildren(container);
        }
        if(adSource == AdSource.FENVEZO) {
            reportFenvezoImpression(container);
        } else if(adSource == AdSource.GDT) {
            bindGdtSelfRender(container);
        } else if(adSource == AdSource.TOUTIAO) {
            bindTtFeed(container);
        } else if(adSource == AdSource.KUAISHOU) {
            bindKsAd(container);
        } else if(adSource == AdSource.BAIDU) {
            bindBaiduAd(container);
        } else if(adSource == AdSource.JD) {
            bindJdSelfRender(container);
        } else if(adSource == AdSource.EC) {
            bindEcClick(container);
        }

        if(baiduResponse != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks go to the Baidu SDK with the request's confirm-dialog flag; with no
                    // requestConfig the click is ignored.
                    if(baiduResponse != null && requestConfig != null) {
                        baiduResponse.handleClick(view, requestConfig.isShowDownloadConfirmDialog());
                    }
                }
            });
        }
        if(baiduResponse != null) {
            // The privacy listener only logs; nothing is reported or forwarded to the action
            // listener.
            baiduResponse.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
                @Override
                public void onADPermissionShow() {
                    Log.i("onADPermissionShow");
                }

                @Override
                public void onADPermissionClose() {
                    Log.i("onADPermissionClose");
                }

                @Override
                public void onADPrivacyClick() {
                    Log.i("onADPrivacyClick");
                }
            });
        }
        // FENVEZO ads count as shown at bind time, not when they become visible. The click listener
        // replaces any existing one on the container.
        if(fenvezoVideoResponse != null) {
            if(!adShown) {
                adShown = true;
                channel.reportShow(context, null);
                getActionListener().onAdShow();
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(fenvezoVideoResponse != null) {
                        // The DSP info returned by the FENVEZO response is passed through to
                        // onAdClick; other sources pass "".
                        String dspInfo = fenvezoVideoResponse.setAdClick(context);
                        channel.reportClick(context, null);
                        getActionListener().onAdClick(dspInfo);
                    }
                }
            });
        }
    }

    /**
     * No exposure callback is bound for EC, so the show is reported at bind time; each click calls
     * the SDK's handleClick before reporting and notifying the listener.
     */
    private void bindEcClick(ViewGroup container) {
        if(ecResponse != null) {
            if(!adShown) {
                adShown = true;
                channel.reportShow(context, AdEventReporter.getAdInfo(ecResponse));
                getActionListener().onAdShow();
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ecResponse != null) {
                        ecResponse.handleClick();
                        channel.reportClick(context, AdEventReporter.getAdInfo(ecResponse));
                        getActionListener().onAdClick("");
                    }
                }
            });
        }
    }

    /**
     * After wrapChildren the only direct child is the inner container, so that view becomes the
     * click target. The context is cast to Activity, so a JD self-render ad must be created with
     * an Activity context.
     */
    private void bindJdSelfRender(ViewGroup container) {
        if(jdNativeAd == null || container == null) {
            return;
        }
        List<View> clickViews = new ArrayList<>();
        for(int i = 0; i < container.getChildCount(); i++) {
            clickViews.add(container.getChildAt(i));
        }
        jdNativeAd.registerNativeView((Activity) context, container, clickViews, new ArrayList<View>(), new JadNativeAdInteractionListener() {
            public void nativeAdBecomeVisible(JadNativeAd ad) {
                Log.i("JD Native SelfRender Ad onAdShow");
                if(!adShown) {
                    adShown = true;
                    channel.reportShow(context, AdEventReporter.getAdInfo(jdMaterialData));
                    getActionListener().onAdShow();
                }
            }

            public void nativeAdDidClick(JadNativeAd ad, View view) {
                Log.i("JD Native SelfRender Ad onAdClick");
                channel.reportClick(context, AdEventReporter.getAdInfo(jdMaterialData));
                getActionListener().onAdClick("");
            }

            public void nativeAdDidClose(JadNativeAd ad, View view) {
                Log.i("JD Native SelfRender Ad onAdClose");
                channel.reportClose(context, AdEventReporter.getAdInfo(jdMaterialData));
                getActionListener().onAdClose("");
            }
        });
    }

    /**
     * Reports the dislike with the given ad info and reason text when a channel exists, then
     * always calls onAdClose with the same text; Toutiao passes the chosen option's value and
     * Kuaishou feed ads pass the empty string.
     */
    public void closeWithDislike(JSONObject jsonObject, String dspInfo) {
        if(channel != null) {
            channel.reportDislike(context, jsonObject, dspInfo);
        }
        Log.i("dislike dialog clicked");
        getActionListener().onAdClose(dspInfo);
    }

    /**
     * Needs an Activity context and a Toutiao express ad, otherwise it returns, logging only the
     * wrong-context case. Choosing an option closes the ad through closeWithDislike; showing or
     * cancelling the dialog does nothing.
     */
    public void setTTDefaultDislikeDialog() {
        if(!(context instanceof Activity)) {
            Log.e("NativeInterstialAd需要传入Activitty上下文");
            return;
        }
        if(ttExpressAd == null) {
            return;
        }
        ttExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                closeWithDislike(AdEventReporter.getAdInfo(ttExpressAd), value);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Needs a wrapped container. The inner container is the only registered view and is passed as
     * both the click list and the creative click list; reporting happens only in
     * onAdCreativeClick, while onAdClicked just logs.
     */
    private void bindTtFeed(ViewGroup container) {
        if(ttFeedAd == null) {
            return;
        }
        if(!(container instanceof NativeSelfRenderAdContainer)) {
            return;
        }
        NativeSelfRenderAdContainer frameLayout = (NativeSelfRenderAdContainer)container;
        View adInnerView = frameLayout.getChildAt(0);
        if(!(adInnerView instanceof NativeSelfRenderAdInnerContainer)) {
            return;
        }
        NativeSelfRenderAdInnerContainer innerContainer = (NativeSelfRenderAdInnerContainer)adInnerView;
        final List<View> clickViews = new ArrayList<>();
        clickViews.add(innerContainer);
        ttFeedAd.registerViewForInteraction(innerContainer, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdShow(TTNativeAd ad) {
                Log.d("TT NativeAd onAdShow");
                if(!adShown) {
                    adShown = true;
                    channel.reportShow(context, AdEventReporter.getAdInfo(ttFeedAd));
                    getActionListener().onAdShow();
                }
            }
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                Log.d("TT NativeAd onAdClick");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                Log.d("TT NativeAd onAdCreativeClick");
                channel.reportClick(context, AdEventReporter.getAdInfo(ttFeedAd));
                getActionListener().onAdClick("");
            }
        });
        // The download listener is attached after registration and only for raw interaction type
        // 4.
        bindTtAppDownload();
    }

    private void bindTtAppDownload() {
        if(ttFeedAd == null || ttFeedAd.getInteractionType() != 4) {
            return;
        }
        // Each callback informs the caller's listener, but reports an event only when appStatus
        // changes, so a download resumed after a pause reports APP_DOWNLOAD_START again; onIdle
        // leaves appStatus untouched.
        ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("tt download idle");
                if(appDownloadListener != null) {
                    appDownloadListener.onIdle();
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Progress is computed in floating point and clamped at 0, e.g. 250 of 1000 bytes
                // gives 25; a total of 0 skips the listener update.
                if(appDownloadListener != null && totalBytes != 0) {
                    int percent = (int)(100.f * currBytes / totalBytes);
                    if(percent < 0) {
                        percent = 0;
                    }
                    appDownloadListener.onProgressUpdate(percent);
                }
                if(appStatus != DownloadCodes.STATE_DOWNLOADING) {
                    appStatus = DownloadCodes.STATE_DOWNLOADING;
                    Map<String, String> extras = new HashMap<>();
                    // The reported progress uses integer division on longs, e.g. 999 of 1000 bytes
                    // gives 99; a total of 0 or less leaves app_progress out.
                    if(totalBytes > 0) {
                        extras.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    extras.put("app_name", appName);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_START", extras,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("tt download failed");
                if(appDownloadListener != null) {
                    appDownloadListener.onDownloadFailed();
                }
                if(appStatus != DownloadCodes.STATE_FAILED) {
                    appStatus = DownloadCodes.STATE_FAILED;
                    Map<String, String> extras = new HashMap<>();
                    if(totalBytes > 0) {
                        extras.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    extras.put("app_name", appName);
                    extras.put("success", DownloadCodes.RESULT_FAILURE);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_RESULT", extras,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if(appDownloadListener != null) {
                    Log.i("tt download pause");
                    appDownloadListener.onDownloadPaused();
                }
                if(appStatus != DownloadCodes.STATE_PAUSED) {
                    appStatus = DownloadCodes.STATE_PAUSED;
                    Map<String, String> extras = new HashMap<>();
                    if(totalBytes > 0) {
                        extras.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    extras.put("app_name", appName);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_PAUSE", extras,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("tt download success");
                if(appDownloadListener != null) {
                    appDownloadListener.onDownloadFinished();
                }
                if(appStatus != DownloadCodes.STATE_FINISHED) {
                    appStatus = DownloadCodes.STATE_FINISHED;
                    Map<String, String> extras = new HashMap<>();
                    extras.put("app_name", appName);
                    extras.put("success", DownloadCodes.RESULT_SUCCESS);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_RESULT", extras,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("tt download installed");
                if(appDownloadListener != null) {
                    appDownloadListener.onInstalled();
                }
                if(appStatus != DownloadCodes.STATE_INSTALLED) {
                    appStatus = DownloadCodes.STATE_INSTALLED;
                    Map<String, String> extras = new HashMap<>();
                    extras.put("app_name", appName);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_INSTALL_SUCCESS", extras,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
            }
        });
    }

    // video events for toutiao feed ads whose image mode is video (5 or 15)
    private void bindTtVideoAdListener() {
        if(ttFeedAd != null
                && (ttFeedAd.getImageMode() == 5
                || ttFeedAd.getImageMode() == 15)) {
            ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ad) {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("success", DownloadCodes.RESULT_SUCCESS);
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_LOAD_RESULT", extras,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    // err_msg carries the SDK's extra code as a string, not a text message.
                    Map<String, String> extras = new HashMap<>();
                    extras.put("err_code", String.valueOf(errorCode));
                    extras.put("err_msg", String.valueOf(extraCode));
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_ERROR", extras,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
                @Override
                public void onVideoAdStartPlay(TTFeedAd ad) {
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_START", null,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
                @Override
                public void onVideoAdPaused(TTFeedAd ad) {
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_PAUSE", null,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
                @Override
                public void onVideoAdContinuePlay(TTFeedAd ad) {
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_RESUME", null,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }
                @Override
                public void onVideoAdComplete(TTFeedAd ad) {
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_COMPLETE", null,
                            AdEventReporter.getAdInfo(ttFeedAd));
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }
            });
        }
    }

    /**
     * Feed ads get an interaction listener only and need no container. For self-render ads the
     * container is cast without a check, so it must be the NativeSelfRenderAdContainer wrapped by
     * registerNativeClickableView.
     */
    private void bindKsAd(ViewGroup container) {
        if(ksFeedAd != null) {
            ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Log.i("mKsResponse onAdClicked");
                    channel.reportClick(context, AdEventReporter.getAdInfo(ksFeedAd));
                    getActionListener().onAdClick("");
                }

                @Override
                public void onAdShow() {
                    Log.i("mKsResponse onAdShow");
                    if(!adShown) {
                        adShown = true;
                        channel.reportShow(context, AdEventReporter.getAdInfo(ksFeedAd));
                        getActionListener().onAdShow();
                    }
                }

                @Override
                public void onDislikeClicked() {
                    // A dislike on a feed ad is reported and turned into onAdClose with empty DSP
                    // info.
                    closeWithDislike(AdEventReporter.getAdInfo(ksFeedAd), "");
                }
            });
        } else if(ksNativeAd != null) {
            View adInnerView = ((NativeSelfRenderAdContainer) container).getChildAt(0);
            if(!(adInnerView instanceof NativeSelfRenderAdInnerContainer)) {
                return;
            }
            NativeSelfRenderAdInnerContainer innerContainer = (NativeSelfRenderAdInnerContainer)adInnerView;
            final List<View> clickViews = new ArrayList<>();
            clickViews.add(innerContainer);
            ksNativeAd.registerViewForInteraction(innerContainer, clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ad) {
                    Log.i("mKsSelfRenderResponse onAdClicked");
                    channel.reportClick(context, AdEventReporter.getAdInfo(ksNativeAd));
                    getActionListener().onAdClick("");
                }

                @Override
                public void onAdShow(KsNativeAd ad) {
                    Log.i("mKsSelfRenderResponse onAdShow");
                    if(!adShown) {
                        adShown = true;
                        channel.reportShow(context, AdEventReporter.getAdInfo(ksNativeAd));
                        getActionListener().onAdShow();
                    }
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                    return false;
                }
            });
            // The download listener is attached after registration and only for raw interaction
            // type 1.
            registerKsDownloadListener();
        }
    }

    /**
     * downloadState reports each result once per change, while downloadStarted reports the start
     * once per object on the first progress callback, which also shows a short toast with the app
     * name; onDownloadStarted itself does nothing.
     */
    private void registerKsDownloadListener() {
        if(ksNativeAd != null && ksNativeAd.getInteractionType() == 1) {
            ksNativeAd.setDownloadListener(new KsAppDownloadListener() {
                @Override
                public void onIdle() {
                    if (appDownloadListener != null) {
                        Log.i("ks download idle");
                        appDownloadListener.onIdle();
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if(downloadState != DownloadCodes.STATE_FINISHED) {
                        downloadState = DownloadCodes.STATE_FINISHED;
                        Map<String, String> extras = new HashMap<>();
                        extras.put("success", DownloadCodes.RESULT_SUCCESS);
                        AdEventReporter.reportEvent(context, channel,
                                "APP_DOWNLOAD_RESULT", extras,
                                AdEventReporter.getAdInfo(ksNativeAd));
                    }
                    if (appDownloadListener != null) {
                        Log.i("ks download success");
                        appDownloadListener.onDownloadFinished();
                    }
                }

                @Override
                public void onInstalled() {
                    if(downloadState != DownloadCodes.STATE_INSTALLED) {
                        downloadState = DownloadCodes.STATE_INSTALLED;
                        AdEventReporter.reportEvent(context, channel,
                                "APP_INSTALL_SUCCESS", null,
                                AdEventReporter.getAdInfo(ksNativeAd));
                    }
                    if (appDownloadListener != null) {
                        Log.i("ks download success");
                        appDownloadListener.onInstalled();
                    }
                }
                @Override
                public void onProgressUpdate(int percent) {
                    if(!downloadStarted) {
                        downloadStarted = true;
                        Toast.makeText(context, "开始下载 " + ksNativeAd.getAppName(), Toast.LENGTH_SHORT).show();
                        AdEventReporter.reportEvent(context, channel,
                                "APP_DOWNLOAD_START", null,
                                AdEventReporter.getAdInfo(ksNativeAd));
                    }
                    if (appDownloadListener != null) {
                        appDownloadListener.onProgressUpdate(percent);
                    }
                }

                @Override
                public void onDownloadFailed() {
                    if(downloadState != DownloadCodes.STATE_FAILED) {
                        downloadState = DownloadCodes.STATE_FAILED;
                        Map<String, String> extras = new HashMap<>();
                        extras.put("success", DownloadCodes.RESULT_FAILURE);
                        AdEventReporter.reportEvent(context, channel,
                                "APP_DOWNLOAD_RESULT", extras,
                                AdEventReporter.getAdInfo(ksNativeAd));
                    }
                    if (appDownloadListener != null) {
                        Log.i("ks download failed");
                        appDownloadListener.onDownloadFailed();
                    }
                }

                @Override
                public void onDownloadStarted() {

                }
            });
        }
    }

    public String getDownloadCountsDes() {
        return downloadCountsDes;
    }

    // for huawei
    private void bindHuaweiViews(com.huawei.hms.ads.nativead.NativeAd nativeAd, NativeView nativeView) {
        // Each child view is found by resource name; a name that resolves to 0 or less is skipped,
        // leaving that part of the NativeView unset.
        int titleViewId = ResourceUtil.getViewId(context, "fenvezo_poly_hw_native_ad_title");
        if(titleViewId > 0) {
            nativeView.setTitleView(nativeView.findViewById(titleViewId));
            ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        }

        int adSourceViewId = ResourceUtil.getViewId(context, "fenvezo_poly_hw_native_ad_source");
        if(adSourceViewId > 0) {
            nativeView.setAdSourceView(nativeView.findViewById(adSourceViewId));
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null
                ? View.VISIBLE
                : View.INVISIBLE);

        int callToActionViewId = ResourceUtil.getViewId(context, "fenvezo_poly_hw_native_ad_cta_btn");
        if(callToActionViewId > 0) {
            nativeView.setCallToActionView(nativeView.findViewById(callToActionViewId));
        }
        int mediaViewId = ResourceUtil.getViewId(context, "fenvezo_poly_hw_native_ad_media");
        if(mediaViewId > 0) {
            com.huawei.hms.ads.nativead.MediaView mediaView = nativeView.findViewById(mediaViewId);
            mediaView.setMediaContent(nativeAd.getMediaContent());
            nativeView.setMediaView(mediaView);
        }
        if (nativeAd.getCallToAction() != null) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null
                ? View.VISIBLE
                : View.INVISIBLE);

        // The video lifecycle listener only passes each event to the superclass; nothing is
        // reported on this path.
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoStart() {
                    super.onVideoStart();
                }

                @Override
                public void onVideoPlay() {
                    super.onVideoPlay();
                }

                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }

                @Override
                public void onVideoPause() {
                    super.onVideoPause();
                }

                @Override
                public void onVideoMute(boolean isMute) {
                    super.onVideoMute(isMute);
                }
            });
        }
        nativeView.setNativeAd(nativeAd);
    }

    /**
     * Express Baidu ads register the container itself, self-render ones the inner container at
     * child 0. After registration the current download status is applied once; later changes
     * arrive through onADStatusChanged.
     */
    private void bindBaiduAd(ViewGroup container) {
        if(baiduResponse == null) {
            return;
        }
        View innerView = null;
        if(expressType == 1) {
            innerView = container;
        } else if(expressType == 0) {
            View adInnerView = ((NativeSelfRenderAdContainer) container).getChildAt(0);
            if(!(adInnerView instanceof NativeSelfRenderAdInnerContainer)) {
                return;
            }
            innerView = adInnerView;
        }
        baiduResponse.registerViewForInteraction(innerView, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                Log.i("BaiduSDK NativeAd onADExposed");
                if(!adShown) {
                    adShown = true;
                    channel.reportShow(context, AdEventReporter.getResponseInfo(baiduResponse));
                    getActionListener().onAdShow();
                }
            }

            @Override
            public void onADStatusChanged() {
                // Routes through the static helper into updateBaiduDownload, the same update run
                // right after registration.
                refreshBaiduDownload(NativeAdsResponse.this);
            }

            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onADExposureFailed(int reason) {

            }

            @Override
            public void onAdClick() {
                Log.i("BaiduSDK NativeAd onAdClick");
                channel.reportClick(context, AdEventReporter.getResponseInfo(baiduResponse));
                getActionListener().onAdClick("");
            }
        });
        updateBaiduDownload();
    }

    //baidu download status helper

    private void updateBaiduDownload() {
        // Only download-app ads are handled. Reports go out for express and self-render ads alike,
        // but the caller's listener is called only for self-render ones. Status 0 to 100 is
        // progress; 101 to 104 are handled as finished, paused, installed and failed; anything
        // else, such as -1, is idle.
        if(baiduResponse != null && AdInfoUtil.isDownloadApp(baiduResponse)) {
            boolean isSelfRender = (expressType == 0);
            int status = baiduResponse.getDownloadStatus();
            if(status >= 0 && status <= 100) {
                // 0-100 is the download progress
                if (isSelfRender && appDownloadListener != null) {
                    // Progress is logged only on multiples of 10, e.g. 40 is logged and 37 is not,
                    // but every value reaches the listener.
                    if (status % 10 == 0) {
                        Log.i("bd download progress: " + status);
                    }
                    appDownloadListener.onProgressUpdate(status);
                }
                if(!downloadStarted) {
                    downloadStarted = true;
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_START", null,
                            AdEventReporter.getResponseInfo(baiduResponse));
                }
            } else if(status == 101) {
                if(lastDownloadState != DownloadCodes.STATE_FINISHED) {
                    lastDownloadState = DownloadCodes.STATE_FINISHED;
                    Map<String, String> extras = new HashMap<>();
                    extras.put("success", DownloadCodes.RESULT_SUCCESS);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_RESULT", extras,
                            AdEventReporter.getResponseInfo(baiduResponse));
                }
                if(isSelfRender && appDownloadListener != null) {
                    Log.i("bd download success");
                    appDownloadListener.onDownloadFinished();
                }
            } else if(status == 102) {
                if(lastDownloadState != DownloadCodes.STATE_PAUSED) {
                    lastDownloadState = DownloadCodes.STATE_PAUSED;
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_PAUSE", null,
                            AdEventReporter.getResponseInfo(baiduResponse));
                }
                if(isSelfRender && appDownloadListener != null) {
                    Log.i("bd download pause");
                    appDownloadListener.onDownloadPaused();
                }
            } else if(status == 103) {
                if(lastDownloadState != DownloadCodes.STATE_INSTALLED) {
                    lastDownloadState = DownloadCodes.STATE_INSTALLED;
                    AdEventReporter.reportEvent(context, channel,
                            "APP_INSTALL_SUCCESS", null,
                            AdEventReporter.getResponseInfo(baiduResponse));
                }
                if(isSelfRender && appDownloadListener != null) {
                    Log.i("bd download installed");
                    appDownloadListener.onInstalled();
                }
            } else if(status == 104) {
                if(lastDownloadState != DownloadCodes.STATE_FAILED) {
                    lastDownloadState = DownloadCodes.STATE_FAILED;
                    Map<String, String> extras = new HashMap<>();
                    extras.put("success", DownloadCodes.RESULT_FAILURE);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_RESULT", extras,
                            AdEventReporter.getResponseInfo(baiduResponse));
                }
                if(isSelfRender && appDownloadListener != null) {
                    Log.i("bd download failed");
                    appDownloadListener.onDownloadFailed();
                }
            } else if(isSelfRender && appDownloadListener != null) {
                Log.i("bd download idle");
                appDownloadListener.onIdle();
            }
        }
    }

    /**
     * Takes the response explicitly, so the anonymous Baidu listener passes
     * NativeAdsResponse.this.
     */
    private static void refreshBaiduDownload(NativeAdsResponse response) {
        response.updateBaiduDownload();
    }

    // for toutiao

    private void bindTtExpressListener() {
        if(ttExpressAd == null) {
            return;
        }
        // Bound at construction; render() replaces it with a listener that reports the same
        // events.
        ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                channel.reportClick(context, AdEventReporter.getAdInfo(ttExpressAd));
                getActionListener().onAdClick("");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("mTTExpressResponse onAdShow");
                if(!adShown) {
                    adShown = true;
                    channel.reportShow(context, AdEventReporter.getAdInfo(ttExpressAd));
                    getActionListener().onAdShow();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("mTTExpressResponse onRenderSuccess--w: " + width + " h: " + height);
                // renderFinished is set before the listener is told, so a timeout check running
                // afterwards stays silent.
                renderFinished = true;
                getActionListener().onExpressRenderSuccess(view, width, height);
                Map<String, String> map = new HashMap<>();
                map.put("success", DownloadCodes.RESULT_SUCCESS);
                AdEventReporter.reportEvent(context, channel,
                        "AD_RENDER_RESULT", map,
                        AdEventReporter.getAdInfo(ttExpressAd));
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i("mTTExpressResponse onRenderFail: " + code + msg);
                renderFinished = true;
                getActionListener().onExpressRenderFail("code: " + code + " msg: " + msg);
                Map<String, String> map = new HashMap<>();
                map.put("err_code", "" + code);
                map.put("err_msg", msg);
                map.put("success", DownloadCodes.RESULT_FAILURE);
                AdEventReporter.reportEvent(context, channel,
                        "AD_RENDER_RESULT", map,
                        AdEventReporter.getAdInfo(ttExpressAd));
            }
        });
    }

    /**
     * Unlike the feed version, this listener only reports and never calls the caller's app
     * download listener, and onIdle does nothing. States are deduplicated through the same
     * appStatus field.
     */
    private void bindTtExpressDownload() {
        if(ttExpressAd == null || ttExpressAd.getInteractionType() != 4) {
            return;
        }
        ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if(appStatus != DownloadCodes.STATE_DOWNLOADING) {
                    appStatus = DownloadCodes.STATE_DOWNLOADING;
                    Map<String, String> extras = new HashMap<>();
                    // app_progress is only added when the total is positive, e.g. 3 of 12 bytes
                    // gives 25.
                    if(totalBytes > 0) {
                        extras.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    extras.put("app_name", appName);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_START", extras,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if(appStatus != DownloadCodes.STATE_PAUSED) {
                    appStatus = DownloadCodes.STATE_PAUSED;
                    Map<String, String> extras = new HashMap<>();
                    if(totalBytes > 0) {
                        extras.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    extras.put("app_name", appName);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_PAUSE", extras,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if(appStatus != DownloadCodes.STATE_FAILED) {
                    appStatus = DownloadCodes.STATE_FAILED;
                    Map<String, String> extras = new HashMap<>();
                    if(totalBytes > 0) {
                        extras.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    extras.put("app_name", appName);
                    extras.put("success", DownloadCodes.RESULT_FAILURE);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_RESULT", extras,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if(appStatus != DownloadCodes.STATE_FINISHED) {
                    appStatus = DownloadCodes.STATE_FINISHED;
                    Map<String, String> extras = new HashMap<>();
                    extras.put("app_name", appName);
                    extras.put("success", DownloadCodes.RESULT_SUCCESS);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_DOWNLOAD_RESULT", extras,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if(appStatus != DownloadCodes.STATE_INSTALLED) {
                    appStatus = DownloadCodes.STATE_INSTALLED;
                    Map<String, String> extras = new HashMap<>();
                    extras.put("app_name", appName);
                    AdEventReporter.reportEvent(context, channel,
                            "APP_INSTALL_SUCCESS", extras,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }
            }
        });
    }

    /**
     * Bound only for image mode 5. As on the feed path, err_msg carries the SDK's extra code, and
     * onClickRetry adds a VIDEO_RETRY report that the feed listener has no callback for.
     */
    private void bindTtVideoListener() {
        if(ttExpressAd != null && ttExpressAd.getImageMode() == 5) {
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("success", DownloadCodes.RESULT_SUCCESS);
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_LOAD_RESULT", extras,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    Map<String, String> extras = new HashMap<>();
                    extras.put("err_code", String.valueOf(errorCode));
                    extras.put("err_msg", String.valueOf(extraCode));
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_ERROR", extras,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }

                @Override
                public void onVideoAdStartPlay() {
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_START", null,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_PAUSE", null,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }

                @Override
                public void onVideoAdContinuePlay() {
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_RESUME", null,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_COMPLETE", null,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }

                @Override
                public void onClickRetry() {
                    AdEventReporter.reportEvent(context, channel,
                            "VIDEO_RETRY", null,
                            AdEventReporter.getAdInfo(ttExpressAd));
                }
            });
        }
    }

}
