package com.fenvezo.polyunion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.listener.InitCallback;
import com.fenvezo.polyunion.view.AdRequestConfig;
import com.fenvezo.polyunion.view.AdView;
import com.fenvezo.polyunion.view.SdkTestSupport;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.Networks;

/**
 * J8 and the loading step every ad type rests on: a channel's network is initialised and asked
 * for ads through AdLoader.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    private final AdLoader loader = AdLoader.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void initThenLoadAndFailingInit() throws Exception {
        Networks.reset();
        AdSource.GDT.setInitialized(false);
        DspConfig.AdChannel channel = DspConfig.parse(new JSONObject(
                "{\"channels\":[{\"channel\":2,\"app_id\":\"g\",\"slot_id\":\"gs\",\"express_type\":0}]}")).getSources().get(0);
        AtomicReference<String> init = new AtomicReference<>();
        loader.initSdk(AdSource.GDT, channel.getAppId(), "", "", callback(init));
        SdkTestSupport.waitFor(() -> init.get() != null);
        assertEquals("success", init.get());
        assertTrue(AdSource.GDT.isInitialized());

        AtomicReference<List<Object>> ads = new AtomicReference<>();
        loader.loadAds(channel, new AdRequestConfig.Builder().build(), 2, new AdLoader.LoadListener() {
            @Override
            public void onAdsLoaded(List<Object> loaded) {
                ads.set(loaded);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        SdkTestSupport.waitFor(() -> ads.get() != null);
        assertEquals(2, ads.get().size());
        assertTrue(ads.get().get(0) instanceof NativeUnifiedADData);

        AdSource.KUAISHOU.setInitialized(false);
        Networks.failInit("kuaishou", "down");
        AtomicReference<String> failed = new AtomicReference<>();
        loader.initSdk(AdSource.KUAISHOU, "ks", "", "", callback(failed));
        SdkTestSupport.waitFor(() -> failed.get() != null);
        assertTrue(failed.get(), failed.get().startsWith("fail") && failed.get().contains("down"));
        assertFalse(AdSource.KUAISHOU.isInitialized());
        Networks.reset();
    }

    @Test
    public void personalisedAdsSwitchReachesNetworks() {
        AdView.enablePersonalizedRecommendAd(false);
        assertTrue(TTAdSdk.getAdConfig().getData().contains("\"value\":\"0\""));
        assertFalse(GlobalSetting.isAgreePrivacyStrategy());
        assertFalse(KsAdSDK.isPersonalRecommend());

        AdView.enablePersonalizedRecommendAd(true);
        assertTrue(TTAdSdk.getAdConfig().getData().contains("\"value\":\"1\""));
        assertTrue(GlobalSetting.isAgreePrivacyStrategy());
        assertTrue(KsAdSDK.isPersonalRecommend());
    }

    private static InitCallback callback(AtomicReference<String> answer) {
        return new InitCallback() {
            @Override
            public void success() {
                answer.set("success");
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                answer.set("fail " + errorCode + errorMsg);
            }
        };
    }
}
