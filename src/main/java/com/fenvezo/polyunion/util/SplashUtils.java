/*
 * Connects a splash ad's click-eye animation to the activity shown after the splash.
 * initSplashClickEyeData checks that the shared SplashClickEyeManager supports the animation. It
 * then has the manager start the animation over the decor view and content view, and registers a
 * SplashClickEyeHandler on the stored ad. When the ad reports that the animation has finished, the
 * handler hides and detaches the click-eye view and clears the manager's static splash data. Every
 * step reads state from SplashClickEyeManager.getInstance, so the manager must already hold the
 * splash ad.
 */
package com.fenvezo.polyunion.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.SoftReference;

public class SplashUtils {
    /**
     * Returns the view that the manager produced, which may be null. The callback reports the end
     * of the manager's animation back to the ad, so the ad learns when the animation is over.
     */
    private static View addSplashClickEyeView(final Activity activity) {
        final SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance(activity);
        final TTSplashAd splashAd = splashClickEyeManager.getSplashAd();

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup currentContentView = activity.findViewById(android.R.id.content);
        SplashClickEyeManager.AnimationCallBack callBack = new SplashClickEyeManager.AnimationCallBack() {
            @Override
            public void animationStart(int animationTime) {
            }

            @Override
            public void animationEnd() {
                splashAd.splashClickEyeAnimationFinish();
            }
        };
        return splashClickEyeManager.startSplashClickEyeAnimationInTwoActivity(decorView, currentContentView, callBack);
    }

    public static void initSplashClickEyeData(Activity activity) {
        final SplashClickEyeManager splashClickEyeManager =
                SplashClickEyeManager.getInstance(activity);
        if (!splashClickEyeManager.isSupportSplashClickEye()) return;

        // The view is added before the transition override below, because that override depends on
        // whether a view was produced.
        View clickEyeView = addSplashClickEyeView(activity);
        if (clickEyeView != null) {
            // Turns off the activity transition animation only when a click-eye view was actually
            // added.
            activity.overridePendingTransition(0, 0);
        }
        TTSplashAd splashAd = splashClickEyeManager.getSplashAd();
        // The handler is built even when the ad is null, but it is registered only when an ad
        // exists.
        SplashClickEyeHandler clickEyeHandler = new SplashClickEyeHandler(clickEyeView, splashAd,activity);
        if (splashAd != null) {
            splashAd.setSplashClickEyeListener(clickEyeHandler);
        }

    }

    public static class SplashClickEyeHandler implements ISplashClickEyeListener {
        /**
         * A soft reference lets the view be reclaimed. The finish callback therefore checks both
         * the reference and its referent before using them.
         */
        private SoftReference<View> clickEyeViewRef;
        private Activity activity;

        public SplashClickEyeHandler(View clickEyeView,
                                     TTSplashAd splashAd,
                                     Activity activity) {
            clickEyeViewRef = new SoftReference<>(clickEyeView);
            new SoftReference<>(splashAd);
            this.activity = activity;
        }

        //开屏广告是否支持欢迎界面Click Eye动画
        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            return false;
        }

        //开屏广告Click Eye动画开始
        @Override
        public void onSplashClickEyeAnimationStart() {

        }

        //开屏广告Click Eye动画结束，移除ClickEye视图
        @Override
        public void onSplashClickEyeAnimationFinish() {
            // Nulling the reference after removal makes any repeated finish callback skip the view
            // work. The static data is still cleared on every call.
            if (clickEyeViewRef != null && clickEyeViewRef.get() != null) {
                clickEyeViewRef.get().setVisibility(View.GONE);
                UIUtils.removeFromParent(clickEyeViewRef.get());
                clickEyeViewRef = null;
            }
            SplashClickEyeManager.getInstance(activity).clearSplashStaticData();
        }
    }
}
