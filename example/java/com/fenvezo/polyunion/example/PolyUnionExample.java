/*
 * Runs the SDK end to end inside one Robolectric test. It starts a local SDK server from
 * example/slots.json, initializes the SDK and loads native, banner, splash, interstitial and
 * reward ads. It then builds a HotfixDialog, hands a successful PatchResult to TinkerResultService
 * and initializes TMSBugly, printing what each step returns. Every asynchronous step is followed
 * by waitFor, which polls a condition while advancing the main looper, so callbacks posted to the
 * main thread get to run. Listeners append labels to the shared calls list, and several waits
 * match those exact labels, so the steps must run in the order shown.
 */
package com.fenvezo.polyunion.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.RelativeLayout;

import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.listener.NativeAdsListener;
import com.fenvezo.polyunion.listener.RewardVideoListener;
import com.fenvezo.polyunion.util.DeviceUtil;
import com.fenvezo.polyunion.view.AdRequestConfig;
import com.fenvezo.polyunion.view.AdView;
import com.fenvezo.polyunion.view.InitSDKConfig;
import com.fenvezo.polyunion.view.NativeAd;
import com.fenvezo.polyunion.view.NativeAdsResponse;
import com.tencent.bugly.beta.tinker.TinkerManager;
import com.tencent.bugly.beta.tinker.TinkerResultService;
import com.tencent.bugly.beta.ui.HotfixDialog;
import com.tencent.bugly.tmsdk.crashreport.CrashReport;
import com.tencent.mapsdk.bugly.TMSBugly;
import com.tencent.mapsdk.internal.ReportConfig;
import com.tencent.tinker.lib.service.PatchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.SdkServer;

/**
 * The project run as its users run it, with Robolectric as the Android host: an app that uses
 * the SDK against the server stand-in, then Tinker, the map SDK and an activity driving the
 * Tencent parts. Each step prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class PolyUnionExample {
    /**
     * The Robolectric application; initSDK, NativeAd, the screen-off broadcast and TMSBugly.init
     * all receive it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized so appends and reads from different threads do not race, and static so the
     * static waitFor can print it when a wait times out.
     */
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void run() throws Exception {
        // The slot definitions the server serves come from example/slots.json, read as UTF-8.
        SdkServer server = SdkServer.start(new String(Files.readAllBytes(Paths.get("example/slots.json")), StandardCharsets.UTF_8));
        System.out.println("SDK server stand-in at " + server.baseUrl());
        AdView.initSDK(app, new InitSDKConfig.Builder().AppId("demo-app").clientId("demo-client").channelId("demo").build());
        // The app id may not be visible as soon as initSDK returns, so the test polls until
        // DeviceUtil reports it before loading any ad.
        waitFor(() -> "demo-app".equals(DeviceUtil.getAppId()));
        System.out.println("initSDK: app id " + DeviceUtil.getAppId());

        // requestCount(2) asks the native slot for two ads; results come only through the listener
        // set below.
        NativeAd nativeAd = new NativeAd(app, new AdRequestConfig.Builder().slotId("native").requestCount(2).build());
        List<NativeAdsResponse> ads = new ArrayList<>();
        nativeAd.setListener(new NativeAdsListener() {
            @Override
            public void onAdsLoaded(List<NativeAdsResponse> loaded) {
                ads.addAll(loaded);
            }

            @Override
            public void onAdFailed(String msg) {
                calls.add("native failed: " + msg);
            }
        });
        // Stops on either outcome: a non-empty load, or any recorded call, which at this point can
        // only be the native failure.
        waitFor(() -> !ads.isEmpty() || !calls.isEmpty());
        for (NativeAdsResponse ad : ads) {
            System.out.println("native ad: " + ad.getTitle() + " (" + ad.getAdSource() + ")");
        }
        // Monitor hits are the requests the server recorded; the wait ends once any of them
        // carries a route parameter.
        waitFor(() -> server.monitorHits().stream().anyMatch(hit -> hit.contains("route=")));
        for (String hit : server.monitorHits()) {
            // The regex keeps the text after route= up to the next &, so a hit "a=1&route=2&b=3"
            // prints 2; a hit without route= comes back unchanged.
            System.out.println("native route: " + hit.replaceAll(".*route=([^&]*).*", "$1"));
        }

        // setup() takes the activity through create, start and resume, so views set as its content
        // belong to a resumed activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdView banner = new AdView(activity, new AdRequestConfig.Builder().AdSize(20151018).slotId("banner").build());
        banner.setListener(listener("banner"));
        activity.setContentView(banner);
        waitFor(() -> calls.contains("banner show"));
        // The banner is destroyed only after its show label appeared.
        banner.onDestroyAd();

        // The splash is given this container through splashContainer, and the container replaces
        // the banner as the activity's content first.
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        AdView splash = new AdView(activity, new AdRequestConfig.Builder().AdSize(20151019).slotId("splash")
                .splashContainer(container).setCountdownTime(2).setShowCountdown(true).build());
        splash.setListener(listener("splash"));
        waitFor(() -> calls.contains("splash show"));
        // waitFor advances the looper clock by 100 ms per round, so the 2-second countdown set
        // above elapses after about 20 rounds of app time.
        waitFor(() -> calls.contains("splash dismissed"));

        AdView interstitial = new AdView(activity, new AdRequestConfig.Builder().AdSize(20151020).slotId("interstitial").build());
        interstitial.setListener(listener("interstitial"));
        // showInterstialAd is called only once isInterstialAdOk reports true; the print after
        // reads the most recent dialog Robolectric recorded.
        waitFor(interstitial::isInterstialAdOk);
        interstitial.showInterstialAd();
        System.out.println("interstitial dialog showing: " + ShadowDialog.getLatestDialog().isShowing());

        AdView reward = new AdView(activity, new AdRequestConfig.Builder().AdSize(20151021).slotId("reward").setCountdownTime(3).build());
        reward.setRewardVideoListener(rewardListener());
        waitFor(reward::isRewardVideoOk);
        reward.showRewardVideoAd();
        waitFor(() -> calls.contains("reward reward"));
        // The reward video is closed by dismissing the most recent dialog, and only after the
        // reward label, then the close label is awaited.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> calls.contains("reward close"));
        for (String call : calls) {
            System.out.println("listener: " + call);
        }
        // The steps after this point make no use of the server.
        server.stop();

        HotfixDialog dialog = new HotfixDialog();
        // commitNow adds the fragment synchronously, so getView and the tips view can be read on
        // the next line.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, dialog).commitNow();
        System.out.println("HotfixDialog view built: " + (dialog.getView() != null) + ", tips view in its content area: "
                + (dialog.mTipsTextView != null && dialog.mTipsTextView.getParent() != null));

        // An empty temp file serves as the raw patch path, so the print can tell whether
        // TinkerResultService deleted it.
        File raw = File.createTempFile("patch", ".apk");
        // Registered before onPatchResult is called, so the listener can hear this result.
        TinkerManager.setPatchResultListener(result -> System.out.println("Tinker listener heard: " + result));
        PatchResult result = new PatchResult();
        result.isSuccess = true;
        result.rawPatchFilePath = raw.getPath();
        Robolectric.setupService(TinkerResultService.class).onPatchResult(result);
        // Runs anything onPatchResult posted to the main looper before the checks below are
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("raw patch removed: " + !raw.exists() + ", process ended: " + ShadowProcess.wasKilled(Process.myPid()));
        // When the process was not ended at once, a screen-off broadcast is sent and the looper
        // idled again before the kill state is printed a second time.
        if (!ShadowProcess.wasKilled(Process.myPid())) {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("after the screen turned off, process ended: " + ShadowProcess.wasKilled(Process.myPid()));
        }

        ReportConfig.appId = "map-demo";
        ReportConfig.version = "1.0";
        TMSBugly bugly = new TMSBugly();
        bugly.init(app, "map-channel");
        bugly.setSceneParam(5, Collections.singletonMap("city", "demo"));
        System.out.println("TMSBugly: app id " + CrashReport.getAppId() + ", channel " + CrashReport.getStrategy().getAppChannel()
                + ", scene " + CrashReport.getUserSceneTag() + ", user data " + CrashReport.getUserData());
        bugly.close();
        // After close, this only checks that CrashReport still returns a strategy.
        System.out.println("TMSBugly closed: strategy kept " + (CrashReport.getStrategy() != null));
    }

    /**
     * Records each callback as the given name plus the event, such as "banner show". The waits
     * above match these exact strings, so renaming a label breaks them. onAdDismissed drops its
     * message, while onAdFailed keeps it in the label.
     */
    private AdViewListener listener(final String name) {
        return new AdViewListener() {
            public void onAdReady() {
                calls.add(name + " ready");
            }

            public void onAdShow() {
                calls.add(name + " show");
            }

            public void onAdClick() {
                calls.add(name + " click");
            }

            public void onAdFailed(String msg) {
                calls.add(name + " failed: " + msg);
            }

            public void onAdDismissed(String msg) {
                calls.add(name + " dismissed");
            }
        };
    }

    /**
     * Same scheme with fixed "reward" labels; onReward records "reward reward", which the reward
     * wait matches.
     */
    private RewardVideoListener rewardListener() {
        return new RewardVideoListener() {
            public void onAdReady() {
                calls.add("reward ready");
            }

            public void onAdShow() {
                calls.add("reward show");
            }

            public void onReward() {
                calls.add("reward reward");
            }

            public void onAdClose() {
                calls.add("reward close");
            }

            public void onAdFailed(String msg) {
                calls.add("reward failed: " + msg);
            }
        };
    }

    /**
     * Polls for up to 10 seconds of wall-clock time and throws IllegalStateException listing every
     * recorded call on timeout. Each failing round advances the main looper clock by 100 ms but
     * sleeps only 10 ms in real time, so app time can run well ahead of the real clock.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no answer in time: " + calls);
            }
            // The app's clock runs on while it waits, so countdowns and refreshes go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives other threads time to deliver their results.
            Thread.sleep(10);
        }
    }
}
