/*
 * Checks NativeAdsResponse across networks. Each ad comes from load(), which starts a server for
 * slot native and collects every channel's ads through one all-source request. Tests then read the
 * mapped fields, bind views with registerNativeClickableView, click and render, and compare
 * Actions logs with the show, click, close, render and download reports in server.events().
 * tearDown restores the express render time-out to 5000, because one test lowers it.
 */
package com.fenvezo.polyunion.view;

import static com.fenvezo.polyunion.view.SdkTestSupport.events;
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
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvezo.polyunion.listener.FenveZoAppDownloadListener;
import com.fenvezo.polyunion.util.StringUtil;
import com.huawei.hms.ads.nativead.NativeView;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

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
 * NativeAdsResponse's data per network, binding, show/click/download reports and
 * rendering, each ad loaded through the loaders from a channel of its network.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsResponseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SdkServer server;

    @After
    public void tearDown() {
        // setExpressRenderTimeOut is static, so a lowered value would otherwise carry into later
        // tests.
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

    private static NativeSelfRenderAdContainer container(Context context, View... views) {
        NativeSelfRenderAdContainer container = new NativeSelfRenderAdContainer(context);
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
            // Ads of the same slot have their mapping codes joined with spaces, in load order.
            mappings.merge(ad.getCurrentChannel().getSlotId(), mapping(ad), (a, b) -> a + " " + b);
            // An ad counts as express exactly when it has an express view.
            assertEquals(ad.isExpressAd(), ad.getExpressAdView() != null);
        }
        assertEquals("{s2_1=e0-10 e0-10p e0-10, s2_0=s110 s210p s120, s3_1=e1-10 e2-10p e1-10, s3_0=s110 s210p,"
                + " s4_1=e0-10 e0-10 e0-10, s4_0=s110 s210p s120, s5_1=e1-10 e2-10 e1-10, s5_0=s110 s210p s120,"
                + " s6_1=e0-10 e0-10 e0-10, s6_0=s111 s111 s113, s7_1=e0-10 e0-10 e0-10, s8_0=s0-10 s0-10 s0-10,"
                + " s1_0=s111 s111 s111}", mappings.toString());

        // Index 5 is s2_0's third ad, mapped s120.
        NativeAdsResponse gdtVideo = ads.get(5);
        assertTrue(gdtVideo.getVideoView() instanceof MediaView);
        assertEquals("com.standin.s2_0.app2", ads.get(4).getPackageName());
        NativeAdsResponse toutiao = ads.get(9);
        assertEquals(Collections.singletonList(toutiao.getImageUrl()), toutiao.getImageUrls());
        assertEquals(server.baseUrl() + "/img/toutiao/s3_0/1_icon.png", toutiao.getLogoUrl());
        // Index 16 is s4_0's third ad; index 28 is s6_0's third, mapped s113.
        assertNotNull(ads.get(16).getVideoView());
        assertEquals(3, ads.get(28).getImageUrls().size());
        assertEquals("Union ad 1 of s1_0", ads.get(35).getTitle());
    }

    @Test
    public void bindWrapsChildrenAndReportsShowOnce() throws Exception {
        // With a count of 1, index 0 is channel 2's ad and index 1 is channel 1's.
        List<NativeAdsResponse> ads = load(1, new int[]{2, 0, 0}, new int[]{1, 0, 0});
        NativeAdsResponse gdt = ads.get(0);
        Actions actions = new Actions();
        gdt.setNativeActionListener(actions);
        TextView title = new TextView(app);
        TextView desc = new TextView(app);
        NativeSelfRenderAdContainer container = container(app, title, desc);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(container);

        // Binding moves the container's children into a NativeSelfRenderAdInnerContainer inside
        // GDT's NativeAdContainer, which leaves the outer container with one child.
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
        // The extra View added to the old inner container is not carried over, so the new inner
        // container holds only title and desc.
        assertEquals(2, rebound.getChildCount());
        assertSame(title, rebound.getChildAt(0));

        // Each bind on screen is an exposure; the show is reported once.
        shadowOf(Looper.getMainLooper()).idle();
        rebound.performClick();
        // One show despite two binds, and the click's message is empty.
        assertEquals(Arrays.asList("show", "click:"), actions.log);
        assertEquals(Arrays.asList("AD_CLICK", "AD_SHOW"), events(server, "s2_0", "AD_", 2));

        // A union ad counts as shown when bound, once across two binds.
        NativeAdsResponse union = ads.get(1);
        Actions unionActions = new Actions();
        union.setNativeActionListener(unionActions);
        FrameLayout plain = new FrameLayout(app);
        // Binding a union ad needs no NativeSelfRenderAdContainer; a plain FrameLayout is enough.
        union.registerNativeClickableView(plain);
        union.registerNativeClickableView(plain);
        plain.performClick();
        assertEquals(Arrays.asList("show", "click:"), unionActions.log);
        assertEquals(Arrays.asList("AD_CLICK", "AD_SHOW"), events(server, "s1_0", "AD_", 2));
    }

    @Test
    public void downloadStatesMapOnceEach() throws Exception {
        List<NativeAdsResponse> ads = load(2, new int[]{2, 0, 0}, new int[]{3, 0, 0}, new int[]{4, 0, 0}, new int[]{5, 0, 0});
        List<List<String>> logs = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // 2*i+1 picks each channel's second ad, the one mapped with a package name (s210p).
            NativeAdsResponse appAd = ads.get(2 * i + 1);
            Actions actions = new Actions();
            appAd.setAppDownloadListener(actions);
            TextView text = new TextView(app);
            NativeSelfRenderAdContainer container = container(app, text);
            appAd.registerNativeClickableView(container);
            // Baidu hears clicks on the whole container, the others on the inner container.
            (i == 3 ? container : (View) text.getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            logs.add(actions.log);
        }
        // GDT and Baidu report the state at bind time: not started yet.
        assertEquals(Arrays.asList(Arrays.asList("idle", "p0", "p50", "finished", "installed"),
                Arrays.asList("p0", "p50", "finished", "installed"), Arrays.asList("p50", "finished", "installed"),
                Arrays.asList("idle", "p0", "p50", "finished", "installed")), logs);

        for (String slot : new String[]{"s2_0", "s3_0", "s4_0", "s5_0"}) {
            // Each slot reports, in this order, a successful download result, a download start and
            // an install success.
            assertEquals(Arrays.asList("APP_DOWNLOAD_RESULT:success", "APP_DOWNLOAD_START", "APP_INSTALL_SUCCESS"), events(server, slot, "APP_", 3));
        }
    }

    @Test
    public void expressAdsReportRenderShowClickAndClose() throws Exception {
        // One express ad each from channels 2, 6 and 7. Each is rendered, added to the screen and
        // clicked, and only the first two have their close marks tapped.
        List<NativeAdsResponse> ads = load(1, new int[]{2, 1, 1}, new int[]{6, 1, 1}, new int[]{7, 1, 1});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        List<Actions> actions = new ArrayList<>();
        List<View> views = new ArrayList<>();
        for (NativeAdsResponse ad : ads) {
            Actions adActions = new Actions();
            ad.setNativeActionListener(adActions);
            ad.render();
            actions.add(adActions);
            views.add(ad.getExpressAdView());
            screen.addView(views.get(views.size() - 1));
        }
        // The renders finish during these 300 ms, before the views are on screen; the show follows
        // once the views are attached and the looper idles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : views) {
            view.performClick();
        }
        // GDT's and JD's views carry their own close mark.
        ((ViewGroup) views.get(0)).getChildAt(1).performClick();
        ((ViewGroup) views.get(1)).getChildAt(1).performClick();
        // 6000 ms runs past the 5000 ms default render time-out, and no timeout entry appears,
        // because every ad had already rendered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        List<String> closed = Arrays.asList("rendered", "show", "click:", "close");
        // The third ad's close mark was not tapped, so its log ends at the click.
        assertEquals(Arrays.asList(closed, closed, Arrays.asList("rendered", "show", "click:")), Arrays.asList(
                actions.get(0).log, actions.get(1).log, actions.get(2).log));
        assertEquals(Arrays.asList("AD_CLICK", "AD_CLOSE", "AD_SHOW"), events(server, "s2_1", "AD_", 3));
        assertEquals(Arrays.asList("AD_CLICK", "AD_CLOSE", "AD_SHOW"), events(server, "s6_1", "AD_", 3));
        assertEquals(Arrays.asList("AD_CLICK", "AD_SHOW"), events(server, "s7_1", "AD_", 2));
    }

    @Test
    public void renderTimeOutTemplatesIconAndConfirmDialog() throws Exception {
        // Index 3 is channel 3's first express ad, indexes 6 to 8 are channel 7's, and indexes 9
        // and 10 are channel 2's self-render ads, the second one mapped with a package.
        List<NativeAdsResponse> ads = load(3, new int[]{2, 1, 1}, new int[]{3, 1, 1}, new int[]{7, 1, 1}, new int[]{2, 0, 0});
        // Lowered to 100 ms after load, so only the renders below use it.
        NativeAdsResponse.setExpressRenderTimeOut(100);
        Actions huaweiExpress = new Actions();
        Actions toutiaoExpress = new Actions();
        Actions selfRender = new Actions();
        ads.get(7).setNativeActionListener(huaweiExpress);
        ads.get(7).render();
        ads.get(3).setNativeActionListener(toutiaoExpress);
        ads.get(3).render();
        ads.get(9).setNativeActionListener(selfRender);
        ads.get(9).render();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Huawei renders in 200 ms, after the time-out; Toutiao answers first; a self-render ad never times out.
        assertEquals(Arrays.asList("timeout", "rendered"), huaweiExpress.log);
        assertEquals(Collections.singletonList("rendered"), toutiaoExpress.log);
        assertEquals(Collections.singletonList("AD_RENDER_RESULT:success"), events(server, "s3_1", "AD_RENDER", 1));
        assertEquals(Collections.singletonList("rendered"), selfRender.log);

        // Huawei: the small template for an image ad, the video template for a video ad.
        NativeView small = (NativeView) ads.get(6).getExpressAdView();
        NativeView video = (NativeView) ads.get(8).getExpressAdView();
        assertSame(ads.get(6).getmHWNativeAdResponse(), small.getNativeAd());
        assertEquals("Huawei ad 1 of s7_1", ((TextView) small.getTitleView()).getText().toString());
        // Image template media is 120 dp high and video template media is 200 dp.
        assertEquals(StringUtil.dip2px(app, 120), small.getMediaView().getLayoutParams().height);
        assertEquals(StringUtil.dip2px(app, 200), video.getMediaView().getLayoutParams().height);
        Actions huawei = new Actions();
        ads.get(6).setNativeActionListener(huawei);
        // The template's last child is its close control; tapping it reports close to the listener
        // and AD_CLOSE to the server.
        small.getChildAt(small.getChildCount() - 1).performClick();
        assertEquals(Collections.singletonList("close"), huawei.log);
        assertEquals(Collections.singletonList("AD_CLOSE"), events(server, "s7_1", "AD_", 1));

        // The ad tag (48x24 px) at two thirds, read as dp.
        ImageView icon = ads.get(9).getAdIcon(app);
        // 48 × 2/3 = 32 and 24 × 2/3 = 16, each converted from dp with dip2px.
        assertEquals(StringUtil.dip2px(app, 32), icon.getLayoutParams().width);
        assertEquals(StringUtil.dip2px(app, 16), icon.getLayoutParams().height);

        // GDT's download confirmation on a click: cancel stops the download, confirm starts it,
        // and the app hears the dialog closed each time.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdsResponse appAd = ads.get(10);
        Actions dialogActions = new Actions();
        appAd.setNativeActionListener(dialogActions);
        appAd.setAppDownloadListener(dialogActions);
        appAd.setGDTDownloadConfirmDialogDismissListener(0);
        TextView text = new TextView(activity);
        appAd.registerNativeClickableView(container(activity, text));
        // button2 is the dialog's negative button and button1 its positive one, so cancel comes
        // first and confirm second. The dialog's message is the ad's apk info URL.
        for (int button : new int[]{android.R.id.button2, android.R.id.button1}) {
            ((View) text.getParent()).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(appAd.getGDTSelfRenderAdResponse().getApkInfoUrl(),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // The first pass logs idle at bind, the click and dismissed, with no download. The second
        // logs the click, progress through to install, and dismissed last.
        assertEquals(Arrays.asList("idle", "click:", "dismissed", "click:", "p0", "p50", "finished", "installed", "dismissed"),
                dialogActions.log);
    }
}
