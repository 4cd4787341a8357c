/*
 * Loads native ads through NativeAd against a local SdkServer. Slots whose config has "parallel":2
 * try one channel after another, and those with "parallel":1 ask every channel at once through
 * ParallelLoader. Recorder captures the listener's answer. result() reduces the server's first
 * AD_RESULT to a line such as "1 2:onError: -1nofill 3:success", which each test compares.
 * Networks makes chosen networks fail init or load, and the server is restarted between cases so
 * that each case reads a fresh event log.
 */
package com.fenvezo.polyunion.view;

import static com.fenvezo.polyunion.view.SdkTestSupport.slots;
import static com.fenvezo.polyunion.view.SdkTestSupport.start;
import static com.fenvezo.polyunion.view.SdkTestSupport.stepUntil;
import static com.fenvezo.polyunion.view.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.bean.DspResult;
import com.fenvezo.polyunion.listener.NativeAdsListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.Networks;
import standin.server.SdkServer;

/**
 * A native request through NativeAd, DspAdLoader (one channel after another) and
 * ParallelLoader (all at once), with the route each request reports.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SdkServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * What a request hands its listener.
     */
    static class Recorder implements NativeAdsListener {
        /**
         * The fields are volatile because the listener may run on another thread than the test
         * polling done().
         */
        volatile List<NativeAdsResponse> ads;
        volatile String failed;
        /**
         * Counts answers of either kind, so a second answer to one request would show as 2.
         */
        volatile int calls;

        @Override
        public void onAdsLoaded(List<NativeAdsResponse> ads) {
            this.ads = ads;
            calls++;
        }

        @Override
        public void onAdFailed(String msg) {
            failed = msg;
            calls++;
        }

        boolean done() {
            return calls > 0;
        }
    }

    /**
     * Builds a config with the slot id and the number of ads requested, leaving every other option
     * at its default.
     */
    static AdRequestConfig config(String slot, int count) {
        return new AdRequestConfig.Builder().slotId(slot).requestCount(count).build();
    }

    /**
     * The slot id of each ad's channel, in list order.
     */
    static List<String> slotsOf(List<NativeAdsResponse> ads) {
        List<String> slots = new ArrayList<>();
        for (NativeAdsResponse ad : ads) {
            slots.add(ad.getCurrentChannel().getSlotId());
        }
        return slots;
    }

    /**
     * The AD_RESULT event as "success channel:result ...".
     */
    private String result() {
        waitFor(() -> server.events().stream().anyMatch(e -> "AD_RESULT".equals(e.optString("event"))));
        JSONObject event = server.events().stream().filter(e -> "AD_RESULT".equals(e.optString("event"))).findFirst().get();
        StringBuilder text = new StringBuilder(event.optJSONObject("extras").optString("success"));
        JSONArray route = event.optJSONArray("route");
        for (int i = 0; route != null && i < route.length(); i++) {
            JSONObject step = route.optJSONObject(i);
            text.append(' ').append(step.optString("channel")).append(':').append(step.optString("result"));
        }
        return text.toString();
    }

    @Test
    public void oneAfterAnotherFallsBackToNextChannel() throws Exception {
        // Slot seq lists channel 2 and then channel 3. With gdt failing its load, the request
        // falls through to channel 3, whose ads fill the list.
        server = start(slots("seq", 2, new int[]{2, 1, 1}, new int[]{3, 0, 0}));
        Networks.failLoad("gdt", "nofill");
        Recorder recorder = new Recorder();
        new NativeAd(app, config("seq", 3)).setListener(recorder);
        waitFor(recorder::done);
        // Toutiao's third ad is a video feed ad, which its factory rejects.
        assertEquals(Arrays.asList("s3_0", "s3_0"), slotsOf(recorder.ads));
        assertEquals("1 2:onError: -1nofill 3:success", result());
    }

    @Test
    public void parallelFirstSuccessInOrderAndAllSource() throws Exception {
        // Three channels, 1, 2 and 3, all asked at once for slot par.
        String slots = slots("par", 1, new int[]{1, 0, 0}, new int[]{2, 0, 0}, new int[]{3, 0, 0});
        server = start(slots);
        Networks.failLoad("gdt", "nofill");
        Recorder first = new Recorder();
        new NativeAd(app, config("par", 2)).setListener(first);
        waitFor(first::done);
        // The union ads come over HTTP, after Toutiao's, and still win: they are first in order.
        assertEquals(Arrays.asList("s1_0", "s1_0"), slotsOf(first.ads));
        // Only the prefix is fixed, since the first success in order ends this answer.
        assertTrue(result().startsWith("1 1:success 2:onError: -1nofill"));

        server.stop();
        server = start(slots);
        Networks.failLoad("gdt", "nofill");
        Recorder all = new Recorder();
        NativeAd allSource = new NativeAd(app, config("par", 2));
        // setAllSourceListener waits for every channel and hands over all succeeding channels' ads
        // in channel order: two from channel 1, then two from channel 3.
        allSource.setAllSourceListener(all);
        waitFor(all::done);
        assertEquals(Arrays.asList("s1_0", "s1_0", "s3_0", "s3_0"), slotsOf(all.ads));
        assertEquals("1 1:success 2:onError: -1nofill 3:success", result());
        // Asked again after the first request's time-out has passed: a new request, its own route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A fresh server gives a fresh event log, so result() reads this request's AD_RESULT.
        server.stop();
        server = start(slots);
        Networks.failLoad("gdt", "nofill");
        Recorder again = new Recorder();
        allSource.setAllSourceListener(again);
        waitFor(again::done);
        assertEquals(Arrays.asList("s1_0", "s1_0", "s3_0", "s3_0"), slotsOf(again.ads));
        assertEquals("1 1:success 2:onError: -1nofill 3:success", result());

        server.stop();
        server = start(slots);
        // Every channel fails, so onAdFailed carries the last channel's error (c), and success is
        // 0 in the result line.
        Networks.failLoad("fenvezo", "a");
        Networks.failLoad("gdt", "b");
        Networks.failLoad("toutiao", "c");
        Recorder none = new Recorder();
        new NativeAd(app, config("par", 1)).setListener(none);
        waitFor(none::done);
        assertNull(none.ads);
        assertEquals("onError: -1c", none.failed);
        assertEquals("0 1:onError: -1a 2:onError: -1b 3:onError: -1c", result());

        // A channel whose init fails is that channel's failure: one answer, each channel once.
        server.stop();
        // Channels 2 and 8 with gdt's init failing. Ten more seconds of looper time after the
        // answer leave room for any late callback, yet calls stays 1.
        server = start(slots("par", 1, new int[]{2, 0, 0}, new int[]{8, 0, 0}));
        Networks.failInit("gdt", "init");
        Recorder initFailed = new Recorder();
        new NativeAd(app, config("par", 1)).setListener(initFailed);
        waitFor(initFailed::done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Collections.singletonList("s8_0"), slotsOf(initFailed.ads));
        assertEquals(1, initFailed.calls);
        assertEquals("1 2:onError: -1init 8:success", result());
    }

    @Test
    public void timeOuts() throws Exception {
        // The request's own time-out, before the config is back.
        server = start(slots("late", 2, new int[]{2, 0, 0}));
        Recorder recorder = new Recorder();
        new NativeAd(app, new AdRequestConfig.Builder().slotId("late").requestTimeOutMillis(0).build()).setListener(recorder);
        waitFor(recorder::done);
        assertEquals("请求超时", recorder.failed);
        // The time-out ends the request before the config arrives, and it is reported as a
        // FenveZoSDK step with no channel tried.
        assertEquals("0 FenveZoSDK:合并接口调用超时", result());

        // The parallel time-out: the first channel never answers, the second one's ads come back.
        server.stop();
        String slots = slots("late", 1, new int[]{2, 0, 0}, new int[]{3, 0, 0});
        server = start(slots);
        NativeAd nativeAd = new NativeAd(app, config("late", 1));
        // The test sets the sources and the listener directly and builds a ParallelLoader itself,
        // so only the channels it calls loadChannel on take part. With 1000 as the last argument,
        // channel 2 counts as SDK_TIMEOUT once 1000 ms of looper time have passed.
        nativeAd.sources = DspConfig.parse(new JSONObject(slots).getJSONObject("app1/late")).getSources();
        Recorder parallel = new Recorder();
        nativeAd.listener = parallel;
        ParallelLoader loader = new ParallelLoader(app, nativeAd, config("late", 1), false, 1000);
        DspConfig.AdChannel toutiao = nativeAd.sources.get(1);
        // Only channel 3 (index 1) is loaded, so channel 2 never answers.
        loader.loadChannel(toutiao, 1, new DspResult(toutiao.getAppId(), toutiao.getSlotId(), "", "3"));
        shadowOf(Looper.getMainLooper()).idle();
        // Channel 3 has succeeded, yet no answer is given while channel 2, earlier in order, is
        // still pending.
        assertFalse(parallel.done());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(parallel::done);
        assertEquals(Collections.singletonList("s3_0"), slotsOf(parallel.ads));
        assertEquals("1 2:SDK_TIMEOUT 3:success", result());
        // It ends once: a channel answering later changes nothing.
        loader.loadChannel(nativeAd.sources.get(0), 0, new DspResult("", "", "", "2"));
        shadowOf(Looper.getMainLooper()).idle();
        // The late load for channel 2 reaches no listener: calls stays 1.
        assertEquals(1, parallel.calls);
    }

    @Test
    public void onDestroyStopsBothLoaders() throws Exception {
        // Destroys a one-by-one request and then a parallel one; both listeners hear 请求被中断, and
        // the result lines differ in how channel 2's late ad is recorded.
        String slots = slots("stop", 2, new int[]{2, 0, 0}, new int[]{3, 0, 0});
        server = start(slots);
        Recorder recorder = new Recorder();
        NativeAd oneByOne = new NativeAd(app, config("stop", 1));
        oneByOne.setListener(recorder);
        stepUntil(() -> oneByOne.currentSource != null);
        oneByOne.onDestroy();
        waitFor(recorder::done);
        assertEquals("请求被中断", recorder.failed);
        assertEquals("0 2:ad back after request stopped FenveZoSDK:STOP_REQUESTAD,isAdDestroyed: true", result());

        server.stop();
        // Switching the slot to "parallel":1 sends the same request through ParallelLoader.
        server = start(slots.replace("\"parallel\":2", "\"parallel\":1"));
        Recorder parallel = new Recorder();
        NativeAd inParallel = new NativeAd(app, config("stop", 1));
        inParallel.setListener(parallel);
        // Runs until the NativeAd holds a ParallelLoader, so the destroy lands mid-request.
        stepUntil(() -> NativeAd.getParallelLoader(inParallel) != null);
        inParallel.onDestroy();
        waitFor(parallel::done);
        assertNull(parallel.ads);
        assertEquals("请求被中断", parallel.failed);
        assertEquals("0 2:success", result());
    }
}
