package com.fenvezo.polyunion.view;

import static com.fenvezo.polyunion.view.SdkTestSupport.slots;
import static com.fenvezo.polyunion.view.SdkTestSupport.start;
import static com.fenvezo.polyunion.view.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.fenvezo.polyunion.listener.FenveZoAppDownloadListener;
import com.fenvezo.polyunion.util.StringUtil;
import com.huawei.hms.ads.nativead.NativeView;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.SdkServer;

/**
 * J11 and J12: NativeAdsResponse's data per network, binding, show/click/download reports and
 * rendering, each ad loaded through the loaders from a channel of its network.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsResponseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SdkServer server;

    @After
    public void tearDown() {
        NativeAdsResponse.setExpressRenderTimeOut(5000);
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Every channel's ads through one all-source request, in channel order.
     */
    private List<NativeAdsResponse> load(int count, int[]... channels) throws Exception {
        server = start(slots("native", 2, channels));
        NativeAdLoadTest.Recorder recorder = new NativeAdLoadTest.Recorder();
        new NativeAd(app, NativeAdLoadTest.config("native", count)).setAllSourceListener(recorder);
        waitFor(recorder::done);
        return recorder.ads;
    }

    /**
     * The names of the events of one channel whose name starts with prefix, sorted, with the
     * success extra when there is one; waits for count of them, then a little longer for extras.
     */
    private List<String> events(String slotId, String prefix, int count) throws InterruptedException {
        waitFor(() -> names(slotId, prefix).size() >= count);
        Thread.sleep(200);
        return names(slotId, prefix);
    }

    private List<String> names(String slotId, String prefix) {
        List<String> names = new ArrayList<>();
        for (JSONObject event : server.events()) {
            String name = event.optString("event");
            // AD_RESULT names the last channel tried, whatever the ad.
            if (slotId.equals(event.optString("third_slot_id")) && name.startsWith(prefix) && !"AD_RESULT".equals(name)) {
                JSONObject extras = event.optJSONObject("extras");
                names.add(name + (extras != null && extras.has("success") ? ":" + extras.optString("success") : ""));
            }
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Interaction type, media type and style, as their factory set them.
     */
    private static String mapping(NativeAdsResponse ad) {
        return (ad.isExpressAd() ? "e" : "s") + ad.getInteractionType() + ad.getSelfRenderAdMediaType() + ad.getSelfRenderAdStyle()
                + (ad.getPackageName().isEmpty() ? "" : "p");
    }

    /**
     * Records what an ad tells the app.
     */
    static class Actions implements NativeAdsResponse.NativeActionListener, FenveZoAppDownloadListener {
        final List<String> log = new ArrayList<>();

        public void onError(String msg) {
            log.add("error");
        }

        public void onAdShow() {
            log.add("show");
        }

        public void onAdClick(String msg) {
            log.add("click:" + msg);
        }

        public void onAdClose(String msg) {
            log.add("close");
        }

        public void onExpressRenderSuccess(View view, float width, float height) {
            log.add("rendered");
        }

        public void onExpressRenderFail(String msg) {
            log.add("render failed");
        }

        public void onExpressRenderTimeout() {
            log.add("timeout");
        }

        public void onDownloadConfirmDialogDismissed() {
            log.add("dismissed");
        }

        public void onIdle() {
            log.add("idle");
        }

        public void onProgressUpdate(int progress) {
            log.add("p" + progress);
        }

        public void onDownloadPaused() {
            log.add("paused");
        }

        public void onDownloadFailed() {
            log.add("failed");
        }

        public void onDownloadFinished() {
            log.add("finished");
        }

        public void onInstalled() {
            log.add("installed");
        }
    }

    private static NativeSelfRenderAdContainer container(Application app, View... views) {
        NativeSelfRenderAdContainer container = new NativeSelfRenderAdContainer(app);
        for (View view : views) {
            container.addView(view);
        }
        return container;
    }

    @Test
    public void everyFactoryMapsItsNetwork() throws Exception {
        List<NativeAdsResponse> ads = load(3, new int[]{2, 1, 1}, new int[]{2, 0, 0}, new int[]{3, 1, 1}, new int[]{3, 0, 0},
                new int[]{4, 1, 1}, new int[]{4, 0, 0}, new int[]{5, 1, 1}, new int[]{5, 0, 0}, new int[]{6, 1, 1},
                new int[]{6, 0, 0}, new int[]{7, 1, 1}, new int[]{8, 0, 0}, new int[]{1, 0, 0});
        Map<String, String> mappings = new LinkedHashMap<>();
        for (NativeAdsResponse ad : ads) {
            mappings.merge(ad.getCurrentChannel().getSlotId(), mapping(ad), (a, b) -> a + " " + b);
            assertEquals(ad.isExpressAd(), ad.getExpressAdView() != null);
        }
        assertEquals("{s2_1=e0-10 e0-10p e0-10, s2_0=s110 s210p s120, s3_1=e1-10 e2-10p e1-10, s3_0=s110 s210p,"
                + " s4_1=e0-10 e0-10 e0-10, s4_0=s110 s210p s120, s5_1=e1-10 e2-10 e1-10, s5_0=s110 s210p s120,"
                + " s6_1=e0-10 e0-10 e0-10, s6_0=s111 s111 s113, s7_1=e0-10 e0-10 e0-10, s8_0=s0-10 s0-10 s0-10,"
                + " s1_0=s111 s111 s111}", mappings.toString());

        NativeAdsResponse gdtVideo = ads.get(5);
        assertTrue(gdtVideo.getVideoView() instanceof MediaView);
        assertEquals("com.standin.s2_0.app2", ads.get(4).getPackageName());
        NativeAdsResponse toutiao = ads.get(9);
        assertEquals(Collections.singletonList(toutiao.getImageUrl()), toutiao.getImageUrls());
        assertEquals(server.baseUrl() + "/img/toutiao/s3_0/1_icon.png", toutiao.getLogoUrl());
        assertNotNull(ads.get(16).getVideoView());
        assertEquals(3, ads.get(28).getImageUrls().size());
        assertEquals("Union ad 1 of s1_0", ads.get(35).getTitle());
    }

    @Test
    public void bindWrapsChildrenAndReportsShowOnce() throws Exception {
        List<NativeAdsResponse> ads = load(1, new int[]{2, 0, 0}, new int[]{1, 0, 0});
        NativeAdsResponse gdt = ads.get(0);
        Actions actions = new Actions();
        gdt.setNativeActionListener(actions);
        TextView title = new TextView(app);
        TextView desc = new TextView(app);
        NativeSelfRenderAdContainer container = container(app, title, desc);

        gdt.registerNativeClickableView(container);
        assertEquals(1, container.getChildCount());
        ViewGroup inner = (ViewGroup) ((NativeAdContainer) container.getChildAt(0)).getChildAt(0);
        assertTrue(inner instanceof NativeSelfRenderAdInnerContainer);
        assertSame(title, inner.getChildAt(0));
        assertSame(desc, inner.getChildAt(1));

        // A rebind keeps the app's views only, once, in a fresh inner container.
        inner.addView(new View(app));
        gdt.registerNativeClickableView(container);
        assertEquals(1, container.getChildCount());
        ViewGroup rebound = (ViewGroup) ((NativeAdContainer) container.getChildAt(0)).getChildAt(0);
        assertTrue(rebound instanceof NativeSelfRenderAdInnerContainer);
        assertEquals(2, rebound.getChildCount());
        assertSame(title, rebound.getChildAt(0));

        NativeUnifiedADData data = gdt.getGDTSelfRenderAdResponse();
        data.getNativeAdEventListener().onADExposed();
        data.getNativeAdEventListener().onADExposed();
        rebound.performClick();
        assertEquals(Arrays.asList("show", "click:"), actions.log);
        assertEquals(Arrays.asList("AD_CLICK", "AD_SHOW"), events("s2_0", "AD_", 2));

        // A union ad counts as shown when bound, once across two binds.
        NativeAdsResponse union = ads.get(1);
        Actions unionActions = new Actions();
        union.setNativeActionListener(unionActions);
        FrameLayout plain = new FrameLayout(app);
        union.registerNativeClickableView(plain);
        union.registerNativeClickableView(plain);
        plain.performClick();
        assertSame(plain, union.getFenveZoResponse().getImpressionContainer());
        assertEquals(Arrays.asList("show", "click:"), unionActions.log);
        assertEquals(Arrays.asList("AD_CLICK", "AD_SHOW"), events("s1_0", "AD_", 2));
    }

    @Test
    public void downloadStatesMapOnceEach() throws Exception {
        List<NativeAdsResponse> ads = load(2, new int[]{2, 0, 0}, new int[]{3, 0, 0}, new int[]{4, 0, 0}, new int[]{5, 0, 0});
        Actions gdt = new Actions();
        Actions toutiao = new Actions();
        Actions kuaishou = new Actions();
        Actions baidu = new Actions();
        Actions[] listeners = {gdt, toutiao, kuaishou, baidu};
        for (int i = 0; i < 4; i++) {
            NativeAdsResponse appAd = ads.get(2 * i + 1);
            appAd.setAppDownloadListener(listeners[i]);
            appAd.registerNativeClickableView(container(app, new TextView(app)));
        }

        NativeUnifiedADData gdtData = ads.get(1).getGDTSelfRenderAdResponse();
        int[][] gdtStates = {{4, 30}, {4, 60}, {32, 60}, {32, 60}, {8, 100}, {1, 100}, {16, 0}};
        for (int[] state : gdtStates) {
            gdtData.setAppStatus(state[0], state[1]);
        }
        assertEquals(Arrays.asList("idle", "p30", "p60", "paused", "paused", "finished", "installed", "failed"), gdt.log);

        TTAppDownloadListener tt = ads.get(3).getmTTResponse().getDownloadListener();
        tt.onDownloadActive(200, 50, "f", "app");
        tt.onDownloadActive(200, 100, "f", "app");
        tt.onDownloadPaused(200, 100, "f", "app");
        tt.onDownloadPaused(200, 100, "f", "app");
        tt.onDownloadActive(200, 150, "f", "app");
        tt.onDownloadFinished(200, "f", "app");
        tt.onInstalled("f", "app");
        assertEquals(Arrays.asList("p25", "p50", "paused", "paused", "p75", "finished", "installed"), toutiao.log);

        KsAppDownloadListener ks = ads.get(5).getmKsSelfRenderResponse().getDownloadListener();
        ks.onProgressUpdate(10);
        ks.onProgressUpdate(20);
        ks.onDownloadFinished();
        ks.onDownloadFinished();
        ks.onInstalled();
        ks.onDownloadFailed();
        assertEquals(Arrays.asList("p10", "p20", "finished", "finished", "installed", "failed"), kuaishou.log);

        XAdNativeResponse bd = (XAdNativeResponse) ads.get(7).getmBaiduResponse();
        for (int status : new int[]{40, 60, 102, 102, 101, 103, 104, 105}) {
            bd.setDownloadStatus(status);
        }
        assertEquals(Arrays.asList("idle", "p40", "p60", "paused", "paused", "finished", "installed", "failed", "idle"), baidu.log);

        List<String> fiveStates = Arrays.asList("APP_DOWNLOAD_PAUSE", "APP_DOWNLOAD_RESULT:failure", "APP_DOWNLOAD_RESULT:success",
                "APP_DOWNLOAD_START", "APP_INSTALL_SUCCESS");
        assertEquals(fiveStates, events("s2_0", "APP_", 5));
        assertEquals(fiveStates, events("s5_0", "APP_", 5));
        // Toutiao reports a start on every return to downloading.
        assertEquals(Arrays.asList("APP_DOWNLOAD_PAUSE", "APP_DOWNLOAD_RESULT:success", "APP_DOWNLOAD_START", "APP_DOWNLOAD_START",
                "APP_INSTALL_SUCCESS"), events("s3_0", "APP_", 5));
        assertEquals(Arrays.asList("APP_DOWNLOAD_RESULT:failure", "APP_DOWNLOAD_RESULT:success", "APP_DOWNLOAD_START",
                "APP_INSTALL_SUCCESS"), events("s4_0", "APP_", 4));
    }

    @Test
    public void renderTimeOutTemplatesIconAndConfirmDialog() throws Exception {
        List<NativeAdsResponse> ads = load(3, new int[]{2, 1, 1}, new int[]{3, 1, 1}, new int[]{7, 1, 1}, new int[]{2, 0, 0});
        NativeAdsResponse.setExpressRenderTimeOut(100);
        Actions gdtExpress = new Actions();
        Actions toutiaoExpress = new Actions();
        Actions selfRender = new Actions();
        ads.get(0).setNativeActionListener(gdtExpress);
        ads.get(0).render();
        ads.get(3).setNativeActionListener(toutiaoExpress);
        ads.get(3).render();
        ads.get(9).setNativeActionListener(selfRender);
        ads.get(9).render();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Nothing marks a GDT express ad rendered; Toutiao answers first; a self-render ad never times out.
        assertEquals(Collections.singletonList("timeout"), gdtExpress.log);
        assertEquals(Collections.singletonList("rendered"), toutiaoExpress.log);
        assertEquals(Collections.singletonList("rendered"), selfRender.log);

        // Huawei: the small template for an image ad, the video template for a video ad.
        NativeView small = (NativeView) ads.get(6).getExpressAdView();
        NativeView video = (NativeView) ads.get(8).getExpressAdView();
        assertSame(ads.get(6).getmHWNativeAdResponse(), small.getNativeAd());
        assertEquals("Huawei ad 1 of s7_1", ((TextView) small.getTitleView()).getText().toString());
        assertEquals(StringUtil.dip2px(app, 120), small.getMediaView().getLayoutParams().height);
        assertEquals(StringUtil.dip2px(app, 200), video.getMediaView().getLayoutParams().height);
        Actions huawei = new Actions();
        ads.get(6).setNativeActionListener(huawei);
        small.getChildAt(small.getChildCount() - 1).performClick();
        assertEquals(Collections.singletonList("close"), huawei.log);
        assertEquals(Collections.singletonList("AD_CLOSE"), events("s7_1", "AD_", 1));

        // The ad tag (48x24 px) at two thirds, read as dp.
        ImageView icon = ads.get(9).getAdIcon(app);
        assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertEquals(StringUtil.dip2px(app, 32), icon.getLayoutParams().width);
        assertEquals(StringUtil.dip2px(app, 16), icon.getLayoutParams().height);

        // GDT's download confirmation: the dialog answers GDT's callback, then the app hears it closed.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdsResponse appAd = ads.get(10);
        Actions dialogActions = new Actions();
        appAd.setNativeActionListener(dialogActions);
        appAd.setGDTDownloadConfirmDialogDismissListener(0);
        List<String> answers = new ArrayList<>();
        DownloadConfirmCallBack callBack = new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        };
        for (int button : new int[]{android.R.id.button1, android.R.id.button2}) {
            appAd.getGDTSelfRenderAdResponse().getDownloadConfirmListener().onDownloadConfirm(activity, 0, "https://ads.invalid/a.apk", callBack);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("https://ads.invalid/a.apk", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList("confirm", "cancel"), answers);
        assertEquals(Arrays.asList("dismissed", "dismissed"), dialogActions.log);
    }
}
