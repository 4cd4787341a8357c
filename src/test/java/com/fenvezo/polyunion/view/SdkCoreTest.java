/*
 * Tests SDK init, the request config builder, a request for an unknown slot, the personalised-ads
 * switch and the monitor route. Tests that need a server get one from SdkTestSupport.start, which
 * also initialises the SDK with app1. They keep it in the field so that tearDown can stop it. The
 * builder and personalised-ads tests start none and leave the field null. Work that crosses
 * background threads is awaited with SdkTestSupport.waitFor, which runs the main looper between
 * checks.
 */
package com.fenvezo.polyunion.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.util.DeviceUtil;
import com.fenvezo.polyunion.util.NativeInterstialAdType;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.SdkServer;

/**
 * initSDK, the request config's rules, a request for an unknown slot,
 * the personalised-ads switch and the route that a RES monitor hit carries.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null unless a test started a server, which is why tearDown checks it before stopping.
     */
    private SdkServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void initSdkStoresConfigAndEmptyAppIdStops() throws Exception {
        server = SdkTestSupport.start("{}");
        // Re-initialising over start's app1 replaces the app id and sets client id c1 and the log
        // switch. The wait is on the client id because init finishes off the calling thread.
        AdView.initSDK(app, new InitSDKConfig.Builder().AppId("app2").clientId("c1").logSwitch(true).build());
        SdkTestSupport.waitFor(() -> "c1".equals(com.fenvezo.union.AdView.getClientId()));
        assertEquals("app2", DeviceUtil.getAppId());
        assertTrue(com.fenvezo.union.AdView.isLogSwitchOn());

        // The wait sees the app id cleared, yet the client id asserted below is still c1, so c2 is
        // never stored when the app id is empty.
        AdView.initSDK(app, new InitSDKConfig.Builder().AppId("").clientId("c2").build());
        SdkTestSupport.waitFor(() -> DeviceUtil.getAppId().isEmpty());
        // With no app id a request stops before asking the server.
        NativeAdLoadTest.Recorder recorder = new NativeAdLoadTest.Recorder();
        new NativeAd(app, new AdRequestConfig.Builder().slotId("slot").build()).setListener(recorder);
        SdkTestSupport.waitFor(() -> recorder.failed != null);
        // No monitor hit at all means the failure came before the request produced any REQ or RES
        // hit.
        assertTrue(server.monitorHits().isEmpty());
        assertEquals("c1", com.fenvezo.union.AdView.getClientId());
    }

    @Test
    public void requestConfigBuilderRules() {
        // Per the asserts, a banner interval of 20 leaves 45 in place, yet 0 replaces it (checked
        // below). A second GDT timeout of 6000 keeps 4000, a Toutiao timeout of 2000 reads back as
        // 3600, a request count of 0 reads back as 1, and IMAGE_WITH_TEXT reads back as 2.
        AdRequestConfig config = new AdRequestConfig.Builder().bannerInterval(45).bannerInterval(20)
                .gdtSplashTimeoutMillis(4000).gdtSplashTimeoutMillis(6000).toutiaoSplashTimeoutMillis(2000)
                .requestCount(0).setNativeInterstialAdShowType(NativeInterstialAdType.IMAGE_WITH_TEXT).build();
        assertEquals(45, config.getBannerInterval());
        assertEquals(4000, config.getGdtSplashTimeoutMillis());
        assertEquals(3600, config.getToutiaoSplashTimeoutMillis());
        assertEquals(1, config.getRequestAdCount());
        assertEquals(2, config.getNativeInterstialAdShowType());
        assertEquals(0, new AdRequestConfig.Builder().bannerInterval(45).bannerInterval(0).build().getBannerInterval());

        // An empty second argument makes the default source param invalid. Setting all nulls after
        // a complete triple still reads as valid.
        assertFalse(new AdRequestConfig.Builder().setDefAdSourceParam("a", "", AdSource.GDT).build().isDefAdSourceParamValid());
        AdRequestConfig.Builder builder = new AdRequestConfig.Builder().setDefAdSourceParam("a", "s", AdSource.GDT);
        assertTrue(builder.setDefAdSourceParam(null, null, null).build().isDefAdSourceParamValid());
    }

    @Test
    public void unknownSlotEndsInOnAdFailed() throws Exception {
        // The slot file holds only app1/slot, with one channel of code 2, slot number 1 and
        // express type 1. "nope" has no entry.
        server = SdkTestSupport.start(SdkTestSupport.slots("slot", 1, new int[]{2, 1, 1}));
        NativeAdLoadTest.Recorder recorder = new NativeAdLoadTest.Recorder();
        new NativeAd(app, new AdRequestConfig.Builder().slotId("nope").build()).setListener(recorder);
        SdkTestSupport.waitFor(recorder::done);
        assertEquals("unknown slot", recorder.failed);
    }

    @Test
    public void personalisedAdsSwitchReachesNetworks() {
        // One call reaches three networks: Toutiao's config data carries value "0", and GDT's
        // privacy agreement and Kuaishou's personal recommend both read false.
        AdView.enablePersonalizedRecommendAd(false);
        assertTrue(TTAdSdk.getAdConfig().getData().contains("\"value\":\"0\""));
        assertFalse(GlobalSetting.isAgreePrivacyStrategy());
        assertFalse(KsAdSDK.isPersonalRecommend());
        // Toutiao's setting is the one that maps the value.
        AdView.enablePersonalizedRecommendAd(true);
        assertTrue(TTAdSdk.getAdConfig().getData().contains("\"value\":\"1\""));
    }

    @Test
    public void resMonitorCarriesRoute() throws Exception {
        server = SdkTestSupport.start("{}");
        NativeAd nativeAd = new NativeAd(app, new AdRequestConfig.Builder().slotId("slot").build());
        // Two stops, of type 2 and type 0, yield three hits. Below, one REQ hit has type 2 and one
        // hit's decoded route lists both reasons in call order, each as app1_slot_reason(FenveZo),
        // joined by "__".
        nativeAd.stopAdRequest(2, "stopped early");
        nativeAd.stopAdRequest(0, "合并接口调用超时");
        SdkTestSupport.waitFor(() -> server.monitorHits().size() == 3);
        // The raw texts are sent percent-encoded, so the hit arrives whole.
        assertTrue(server.monitorHits().stream().anyMatch(u -> Uri.decode(u).contains(
                "&route=[app1_slot_stopped early(FenveZo)]__[app1_slot_合并接口调用超时(FenveZo)]&sdksearchid=")
                && u.contains("&dspCode=")));
        assertTrue(server.monitorHits().stream().anyMatch(u -> u.startsWith("/monitor/REQ") && u.contains("&type=2&")));
        // The stops also send an AD_RESULT event to the server.
        SdkTestSupport.waitFor(() -> server.events().stream().anyMatch(e -> "AD_RESULT".equals(e.optString("event"))));
    }
}
