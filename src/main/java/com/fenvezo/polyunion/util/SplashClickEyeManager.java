package com.fenvezo.polyunion.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Keeps the Toutiao splash ad and its view after the splash screen is gone, so that the next
 * activity can show the ad as a small "click-eye" window. SplashAd hands the ad and view over and
 * says whether the ad supports the click-eye; SplashUtils places the window and, when its
 * animation has ended, clears the data.
 */
public class SplashClickEyeManager {
    /**
     * Milliseconds of the shrink from the splash's full size into the corner.
     */
    private static final int ANIMATION_TIME = 300;
    private static final int MARGIN_DP = 16;

    private static SplashClickEyeManager instance;

    private final int clickEyeWidth;
    private final int clickEyeHeight;
    private final int margin;
    private TTSplashAd splashAd;
    private View splashView;
    private boolean supportSplashClickEye = false;

    /**
     * The small window is a third of the screen's width, with the screen's aspect ratio.
     */
    private SplashClickEyeManager(Context context) {
        DisplayMetrics metrics = StringUtil.getDisplayMetrics(context);
        clickEyeWidth = Math.max(1, metrics.widthPixels / 3);
        clickEyeHeight = metrics.widthPixels > 0 ? clickEyeWidth * metrics.heightPixels / metrics.widthPixels : clickEyeWidth;
        margin = StringUtil.dip2px(context, MARGIN_DP);
    }

    public static synchronized SplashClickEyeManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashClickEyeManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Called by SplashAd when a Toutiao splash is shown.
     */
    public void setSplashInfo(TTSplashAd splashAd, View splashView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
    }

    /**
     * What the splash ad reported through ISplashClickEyeListener.isSupportSplashClickEye.
     */
    public void setSupportSplashClickEye(boolean supportSplashClickEye) {
        this.supportSplashClickEye = supportSplashClickEye;
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    public boolean isSupportSplashClickEye() {
        return supportSplashClickEye && splashAd != null && splashView != null;
    }

    /**
     * Moves the splash view into a small window at the bottom right of the new activity's decor
     * view and shrinks it there from the content view's size. Returns that window, or null when no
     * splash is kept.
     */
    public View startSplashClickEyeAnimationInTwoActivity(ViewGroup decorView, ViewGroup contentView, final AnimationCallBack callBack) {
        if (decorView == null || splashAd == null || splashView == null) {
            return null;
        }
        UIUtils.removeFromParent(splashView);
        FrameLayout clickEyeView = new FrameLayout(decorView.getContext());
        clickEyeView.addView(splashView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(clickEyeWidth, clickEyeHeight, Gravity.BOTTOM | Gravity.END);
        lp.setMargins(0, 0, margin, margin);
        decorView.addView(clickEyeView, lp);

        ViewGroup from = contentView != null && contentView.getWidth() > 0 ? contentView : decorView;
        float fromScaleX = from.getWidth() > 0 ? (float) from.getWidth() / clickEyeWidth : 1f;
        float fromScaleY = from.getHeight() > 0 ? (float) from.getHeight() / clickEyeHeight : 1f;
        clickEyeView.setPivotX(clickEyeWidth);
        clickEyeView.setPivotY(clickEyeHeight);
        clickEyeView.setScaleX(fromScaleX);
        clickEyeView.setScaleY(fromScaleY);
        clickEyeView.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_TIME).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callBack != null) {
                    callBack.animationStart(ANIMATION_TIME);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callBack != null) {
                    callBack.animationEnd();
                }
            }
        });
        return clickEyeView;
    }

    public void clearSplashStaticData() {
        splashAd = null;
        splashView = null;
        supportSplashClickEye = false;
    }

    public interface AnimationCallBack {
        void animationStart(int animationTime);

        void animationEnd();
    }
}
