/*
 * Drives AdView end to end under Robolectric for banner, splash, interstitial and reward video
 * requests, each against a local SdkServer started from slot configs built by
 * SdkTestSupport.slots. Each test builds an AdView from an AdRequestConfig and attaches an Events
 * recorder as its listener. It then either advances the main looper's clock with idleFor or polls
 * with waitFor until the recorder or the server's event log shows the expected step. The Networks
 * helper makes chosen networks fail init or load to exercise channel fallback. The server's
 * AD_RESULT routes and show and click reports are read back from server.events(), and tearDown
 * stops the server after each test.
 */
package com.fenvezo.polyunion.view;

import static com.fenvezo.polyunion.view.SdkTestSupport.events;
import static com.fenvezo.polyunion.view.SdkTestSupport.slots;
import static com.fenvezo.polyunion.view.SdkTestSupport.start;
import static com.fenvezo.polyunion.view.SdkTestSupport.stepUntil;
import static com.fenvezo.polyunion.view.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvezo.polyunion.R;
import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.listener.RewardVideoListener;
import com.fenvezo.polyunion.util.NativeInterstialAdType;
import com.fenvezo.polyunion.util.SplashClickEyeManager;
import com.fenvezo.polyunion.util.SplashUtils;

import org.json.JSONArray;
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
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import standin.Networks;
import standin.server.SdkServer;

/**
 * Banner, splash, interstitial and reward video through AdView, from setListener to
 * the ad shown and the listener told; channel fallback, time-out and stop; the splash click-eye.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTypesTest {
    /**
     * Set by each test's start call; it stays null if a test fails before that, which tearDown
     * checks.
     */
    private SdkServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Both listeners' calls, in order.
     */
    static class Events implements AdViewListener, RewardVideoListener {
        /**
         * Synchronized so that listener calls and the test's waitFor polling can touch the list
         * from different threads; assertEquals against Arrays.asList compares the elements in
         * order.
         */
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        public void onAdReady() {
            list.add("ready");
        }

        public void onAdShow() {
            list.add("show");
        }

        public void onAdClick() {
            list.add("click");
        }

        /**
         * The message is kept so that assertions can match the exact failure text, such as
         * failed:请求超时.
         */
        public void onAdFailed(String msg) {
            list.add("failed:" + msg);
        }

        /**
         * The message is dropped, so assertions check only that a dismissal happened and where it
         * falls in the order.
         */
        public void onAdDismissed(String msg) {
            list.add("dismissed");
        }

        public void onReward() {
            list.add("reward");
        }

        public void onAdClose() {
            list.add("close");
        }

        /**
         * This is an exact match, so a failure entry has to be looked up by its full "failed:"
         * text.
         */
        boolean has(String event) {
            return list.contains(event);
        }
    }

    /**
     * Builds a fresh Activity taken through Robolectric's full setup, so it is resumed and can
     * host views.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Starts a builder with the ad size code and slot id; callers add options and then call
     * build().
     */
    private static AdRequestConfig.Builder request(int adSize, String slot) {
        return new AdRequestConfig.Builder().AdSize(adSize).slotId(slot);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Combines several slot config JSON strings into one object, so that a single server can
     * answer for more than one slot; on a duplicate key the later file wins, because put
     * overwrites.
     */
    private static String merge(String... slotFiles) throws Exception {
        JSONObject all = new JSONObject();
        for (String file : slotFiles) {
            JSONObject slots = new JSONObject(file);
            for (Iterator<String> keys = slots.keys(); keys.hasNext(); ) {
                String key = keys.next();
                all.put(key, slots.get(key));
            }
        }
        return all.toString();
    }

    /**
     * The first view under root that is the close icon, or a TextView with the text.
     */
    private static View find(View root, String text) {
        return findMatch(root, v -> text == null ? v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == R.drawable.fenvezo_poly_native_interstitial_close
                : v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Searches depth first in pre-order: the root, then each child's subtree from left to right.
     * Returns the first match, or null when nothing matches.
     */
    private static View findMatch(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findMatch(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The banner loads but adds no child until it is attached. With bannerInterval(30) it swaps
     * its child after 30 s of looper time, holds still while paused, even across 60 s, and
     * refreshes again after onResume.
     */
    @Test
    public void bannerShownOnceAttachedAndRefreshedWhileResumed() throws Exception {
        server = start(merge(slots("banner", 2, new int[]{1, 1, 0}), slots("ks", 2, new int[]{4, 1, 1})));
        Activity activity = activity();
        final AdView adView = new AdView(activity, request(20151018, "banner").bannerInterval(30).build());
        final Events events = new Events();
        adView.setListener(events);
        // Before attaching, the AdView has to reach the state where it is waiting for attach, with
        // nothing added yet.
        waitFor(() -> adView.pendingAttach);
        assertEquals(0, adView.getChildCount());

        // Attaching the waiting AdView to the window is what lets the loaded banner show.
        activity.setContentView(adView);
        waitFor(() -> events.has("show"));
        final View first = adView.getChildAt(0);
        assertTrue(first instanceof NativeSelfRenderAdContainer);
        assertNotNull(find(first, "Union ad 1 of s1_1"));
        // The ad's image loads from the server stand-in.
        waitFor(() -> findMatch(first, v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) != null);
        assertEquals(Arrays.asList("ready", "show"), events.list);
        // The load's route reaches the server as AD_RESULT, possibly after the listener has heard
        // show, so it is polled.
        waitFor(() -> server.events().stream().anyMatch(e -> "AD_RESULT".equals(e.optString("event"))));

        // One 30 s banner interval later, a new ad replaces the first child.
        idleFor(30000);
        waitFor(() -> adView.getChildAt(0) != first);
        final View second = adView.getChildAt(0);
        // While paused, 60 s (two intervals) pass. The sleep and the idleFor(0) that follows let
        // any background work and the tasks it posts run, so an unchanged child shows that no
        // refresh happened.
        adView.onPause();
        idleFor(60000);
        Thread.sleep(300);
        idleFor(0);
        assertSame(second, adView.getChildAt(0));
        adView.onResume();
        idleFor(30000);
        waitFor(() -> adView.getChildAt(0) != second);

        // onDestroyAd removes the shown ad at once, with no looper step needed.
        adView.onDestroyAd();
        assertEquals(0, adView.getChildCount());

        // An express ad's view is bound too: a Kuaishou express banner on screen and tapped tells
        // its show and click once each.
        AdView ksAd = new AdView(activity, request(20151018, "ks").build());
        Events ksEvents = new Events();
        ksAd.setListener(ksEvents);
        activity.setContentView(ksAd);
        // Its render answers after a delay on the main looper.
        waitFor(() -> {
            idleFor(100);
            return ksEvents.has("show");
        });
        ksAd.getChildAt(0).performClick();
        assertEquals(Arrays.asList("ready", "show", "click"), ksEvents.list);
        // The server holds one show report and one click report for slot s4_1.
        assertEquals(Arrays.asList("AD_CLICK", "AD_SHOW"), events(server, "s4_1", "AD_", 2));
    }

    /**
     * Without a splash container, the request fails inside setListener with a message naming
     * setAdContainer(). With a container, the ad sits in mSplashRootContainer as the container's
     * first child, and a skip label counts down from setCountdownTime(2).
     */
    @Test
    public void splashCountsDownInItsContainerAndFailsAtOnceWithoutOne() throws Exception {
        server = start(slots("splash", 2, new int[]{1, 2, 0}));
        Activity activity = activity();
        Events noContainer = new Events();
        new AdView(activity, request(20151019, "splash").build()).setListener(noContainer);
        // There is no waitFor here, because the failure is already recorded when setListener
        // returns.
        assertEquals(Arrays.asList("failed:开屏广告需要先调用setAdContainer()设置容器"), noContainer.list);

        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        AdView adView = new AdView(activity, request(20151019, "splash").splashContainer(container)
                .setCountdownTime(2).setShowCountdown(true).build());
        final Events events = new Events();
        adView.setListener(events);
        waitFor(() -> events.has("show"));
        FrameLayout root = adView.mSplashRootContainer;
        assertSame(root, container.getChildAt(0));
        assertTrue(root.getChildAt(0) instanceof NativeSelfRenderAdContainer);
        // The label shows the seconds left: 跳过 2 at the start of a 2 s countdown.
        assertNotNull(find(root, "跳过 2"));
        assertEquals(NativeAdsResponse.NATIVE_AD_MEDIA_TYPE_IMAGE, adView.getSplashAdMaterialType());

        // The splash stays paused for 5 s, longer than its whole countdown, and is not dismissed,
        // so the countdown halts while paused.
        adView.onPause();
        idleFor(5000);
        assertFalse(events.has("dismissed"));
        // After resume, 1 s takes the label from 2 to 1, and one more second reaches 0, which
        // dismisses the splash and empties its root.
        adView.onResume();
        idleFor(1000);
        assertNotNull(find(root, "跳过 1"));
        idleFor(1000);
        assertEquals(Arrays.asList("ready", "show", "dismissed"), events.list);
        assertEquals(0, root.getChildCount());
    }

    /**
     * An express interstitial shows in a Dialog and a native one in a PopupWindow. In each case,
     * tapping the close icon hides the window and tells the listener dismissed.
     */
    @Test
    public void interstitialShownInDialogAndAsPopupClosedByItsIcon() throws Exception {
        server = start(merge(slots("express", 2, new int[]{3, 3, 1}), slots("native", 2, new int[]{1, 3, 0})));
        Activity activity = activity();
        final AdView dialogAd = new AdView(activity, request(20151020, "express").build());
        final Events events = new Events();
        dialogAd.setListener(events);
        // isInterstialAdOk turns true once the ad is loaded and false again once showInterstialAd
        // has used it.
        waitFor(dialogAd::isInterstialAdOk);
        dialogAd.showInterstialAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(dialogAd.isInterstialAdOk());
        View dialogContent = dialog.getWindow().getDecorView();
        assertNotNull(find(dialogContent, "Toutiao express ad 1 of s3_3"));
        // find with null text locates the close icon inside the dialog.
        find(dialogContent, null).performClick();
        waitFor(() -> events.has("dismissed"));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("ready", "show", "dismissed"), events.list);
        // Loaded again after the first request's time-out has passed.
        idleFor(5000);
        // prepareAd requests a new ad on the same AdView, so isInterstialAdOk turns true again.
        dialogAd.prepareAd();
        waitFor(dialogAd::isInterstialAdOk);

        // A native interstitial laid out with its title and description.
        final AdView popupAd = new AdView(activity, request(20151022, "native")
                .setNativeInterstialAdShowType(NativeInterstialAdType.IMAGE_WITH_TEXT).build());
        final Events popupEvents = new Events();
        popupAd.setListener(popupEvents);
        waitFor(popupAd::isInterstialAdOk);
        popupAd.showInterstialAdByPopup();
        // showInterstialAdByPopup uses a PopupWindow rather than a Dialog, so the window is taken
        // from the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View popupContent = popup.getContentView();
        assertNotNull(find(popupContent, "Union ad 1 of s1_3"));
        assertNotNull(find(popupContent, "Union ad served for slot s1_3"));
        find(popupContent, null).performClick();
        waitFor(() -> popupEvents.has("dismissed"));
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("ready", "show", "dismissed"), popupEvents.list);
    }

    /**
     * With setCountdownTime(3), the close icon stays hidden and the reward is held back until 3 s
     * have run: there is none at 2 s and there is one at 4 s. Tapping the icon then closes the
     * dialog.
     */
    @Test
    public void rewardVideoRewardsWhenItsTimeHasRunAndClosesWithItsDialog() throws Exception {
        server = start(slots("reward", 2, new int[]{1, 4, 0}));
        final AdView adView = new AdView(activity(), request(20151021, "reward").setCountdownTime(3).build());
        final Events events = new Events();
        adView.setListener(events);
        // The same recorder serves both listener roles, so one list shows their relative order:
        // reward after show, close after the icon tap.
        adView.setRewardVideoListener(events);
        waitFor(adView::isRewardVideoOk);
        adView.showRewardVideoAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View close = find(dialog.getWindow().getDecorView(), null);
        // isShown is false while the countdown is still running.
        assertFalse(close.isShown());
        idleFor(2000);
        assertFalse(events.has("reward"));
        idleFor(2000);
        assertEquals(Arrays.asList("ready", "show", "reward"), events.list);
        close.performClick();
        waitFor(() -> events.has("close"));
        assertFalse(dialog.isShowing());
    }

    /**
     * Slot route tries channel 3 and then channel 2. First, channel 3's init fails and channel 2's
     * load fails, so the listener gets a single onAdFailed. Next, only channel 3's load fails, and
     * channel 2's ad is shown. Each request reports an AD_RESULT carrying its route of per-channel
     * results.
     */
    @Test
    public void failingChannelsFallToTheNextAndAllFailingEndInOnAdFailed() throws Exception {
        server = start(slots("route", 2, new int[]{3, 5, 1}, new int[]{2, 5, 1}));
        Activity activity = activity();
        Networks.failInit("toutiao", "init down");
        Networks.failLoad("gdt", "no fill");
        final Events allFail = new Events();
        new AdView(activity, request(20151020, "route").build()).setListener(allFail);
        waitFor(() -> !allFail.list.isEmpty());
        // The message is the last failing channel's error: "onError: -1" followed by the text
        // given to failLoad.
        assertEquals(Arrays.asList("failed:onError: -1no fill"), allFail.list);

        // reset clears the earlier failures, so only the failLoad that follows applies to the
        // second request.
        Networks.reset();
        Networks.failLoad("toutiao", "no fill");
        final AdView adView = new AdView(activity, request(20151020, "route").build());
        final Events events = new Events();
        adView.setListener(events);
        waitFor(adView::isInterstialAdOk);
        adView.showInterstialAd();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "GDT express ad 1 of s2_5"));
        assertEquals(Arrays.asList("ready", "show"), events.list);
        // Two AD_RESULT events arrive, one per request, with the all-fail request's event first.
        waitFor(() -> server.events().stream().filter(e -> "AD_RESULT".equals(e.optString("event"))).count() == 2);
        JSONArray failed = server.events().stream().filter(e -> "AD_RESULT".equals(e.optString("event"))).findFirst().get().getJSONArray("route");
        assertEquals("onError: -1init down", failed.getJSONObject(0).getString("result"));
        assertEquals("onError: -1no fill", failed.getJSONObject(1).getString("result"));
        // The second request's route lists channel 3's failure and then channel 2's success, in
        // the order they were tried.
        JSONArray route = server.events().stream().filter(e -> "AD_RESULT".equals(e.optString("event"))).skip(1).findFirst().get().getJSONArray("route");
        assertEquals(2, route.length());
        assertEquals("3", route.getJSONObject(0).getString("channel"));
        assertEquals("onError: -1no fill", route.getJSONObject(0).getString("result"));
        assertEquals("2", route.getJSONObject(1).getString("channel"));
        assertEquals("success", route.getJSONObject(1).getString("result"));
    }

    /**
     * requestTimeOutMillis(0) fails the request with 请求超时. onDestroyAd called right after
     * setListener fails it with 请求被中断. In both cases interstitialAd stays null.
     */
    @Test
    public void requestTimeOutAndDestroyStopThePendingRequest() throws Exception {
        server = start(slots("slow", 2, new int[]{1, 6, 0}));
        Activity activity = activity();
        final AdView timedOut = new AdView(activity, request(20151020, "slow").requestTimeOutMillis(0).build());
        final Events timeoutEvents = new Events();
        timedOut.setListener(timeoutEvents);
        waitFor(() -> !timeoutEvents.list.isEmpty());
        assertEquals(Arrays.asList("failed:请求超时"), timeoutEvents.list);
        assertNull(timedOut.interstitialAd);

        final AdView destroyed = new AdView(activity, request(20151020, "slow").build());
        final Events destroyEvents = new Events();
        destroyed.setListener(destroyEvents);
        destroyed.onDestroyAd();
        waitFor(() -> !destroyEvents.list.isEmpty());
        assertEquals(Arrays.asList("failed:请求被中断"), destroyEvents.list);
        assertNull(destroyed.interstitialAd);

        // Destroyed while its network's init is under way: the init's answer loads no ad.
        final AdView initPending = new AdView(activity, request(20151020, "slow").build());
        final Events initEvents = new Events();
        initPending.setListener(initEvents);
        // The request runs step by step until a network has been chosen, so the destroy lands
        // while that network's init is still in progress.
        stepUntil(() -> initPending.currentDsp != null);
        initPending.onDestroyAd();
        waitFor(() -> !initEvents.list.isEmpty());
        assertEquals(Arrays.asList("failed:请求被中断"), initEvents.list);
        assertNull(initPending.interstitialAd);
    }

    /**
     * A splash from slot eye whose click-eye is supported. After the 1 s countdown the splash is
     * dismissed, but its view's parent survives. initSplashClickEyeData on the next Activity
     * places that parent in the new decor view. After 1 s it is detached and the manager is
     * cleared.
     */
    @Test
    public void toutiaoSplashClickEyeViewIsPlacedInTheNextActivityAndRemovedAfterItsAnimation() throws Exception {
        server = start(slots("eye", 2, new int[]{3, 7, 0}));
        Activity splashActivity = activity();
        RelativeLayout container = new RelativeLayout(splashActivity);
        splashActivity.setContentView(container);
        AdView adView = new AdView(splashActivity, request(20151019, "eye").splashContainer(container).setCountdownTime(1).build());
        final Events events = new Events();
        adView.setListener(events);
        waitFor(() -> events.has("show"));
        View splashView = adView.mSplashRootContainer.getChildAt(0);
        assertNotNull(find(splashView, "Toutiao splash ad of s3_7"));
        // The manager comes from getInstance with the splash Activity. The same instance is
        // checked again after the move, when getSplashAd has turned null.
        SplashClickEyeManager manager = SplashClickEyeManager.getInstance(splashActivity);
        assertTrue(manager.isSupportSplashClickEye());
        idleFor(1000);
        assertTrue(events.has("dismissed"));

        Activity next = activity();
        SplashUtils.initSplashClickEyeData(next);
        // The click-eye view is the splash view's parent, held here so it can be followed into the
        // next Activity.
        final View clickEye = (View) splashView.getParent();
        assertSame(next.getWindow().getDecorView(), clickEye.getParent());
        idleFor(1000);
        waitFor(() -> clickEye.getParent() == null);
        assertNull(manager.getSplashAd());
        assertFalse(manager.isSupportSplashClickEye());
    }
}
