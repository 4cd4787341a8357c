/*
 * Starts one channel's load through AdTypeLoader in the constructor. Its callbacks store the ad
 * and any express view, mark the ad ready, tell the listener and report success, or on error pass
 * the message to AdView.requestNextDsp. show() and showAsPopup() build the content once, register
 * the clickable view and report onAdShow. Every close path ends in onClosed, which reports
 * onAdDismissed once; destroy() cancels the load, closes the window and destroys the ad.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenvezo.polyunion.R;
import com.fenvezo.polyunion.bean.DspConfig;
import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.util.NativeInterstialAdType;
import com.fenvezo.polyunion.util.StringUtil;
import com.fenvezo.polyunion.util.UIUtils;

/**
 * An interstitial (and native interstitial): one ad of the current channel, loaded at
 * construction and shown once, in a dialog (show) or a popup window (showAsPopup), with a close
 * icon. A self-render ad is laid out by getNativeInterstialAdShowType(): the image alone, or the
 * image with its title and description.
 */
public class InterstitialAd {
    private final Activity activity;
    private final AdView adView;
    private final AdRequestConfig requestConfig;
    /**
     * A size of 0 or less means wrap content in buildContent.
     */
    private final int widthDp;
    private final int heightDp;
    private final AdTypeLoader loader;

    private NativeAdsResponse ad;
    private View expressView;
    private Dialog dialog;
    private PopupWindow popupWindow;
    /**
     * ready is set by the load, shown by buildContent, dismissed guards the single dismiss report,
     * and destroyed is set by destroy(). isReady() combines three of them.
     */
    private boolean ready = false;
    private boolean shown = false;
    private boolean dismissed = false;
    private boolean destroyed = false;

    public InterstitialAd(Activity activity, AdView adView, AdRequestConfig requestConfig, DspConfig.AdChannel channel, int widthDp, int heightDp,
                          String realPkg) {
        this.activity = activity;
        this.adView = adView;
        this.requestConfig = requestConfig;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        loader = new AdTypeLoader(activity, requestConfig, channel, new AdTypeLoader.Callback() {
            @Override
            public void onAdLoaded(NativeAdsResponse response, View view) {
                ad = response;
                expressView = view;
                ready = true;
                AdViewListener listener = InterstitialAd.this.adView.getListener();
                if (listener != null) {
                    listener.onAdReady();
                }
                // The success is reported after the listener's onAdReady returns.
                InterstitialAd.this.adView.reportResult(true);
            }

            @Override
            public void onAdClick() {
                AdViewListener listener = InterstitialAd.this.adView.getListener();
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                // When the ad closes itself, only the window is dismissed here. The window's
                // dismiss listener then calls onClosed.
                dismissWindow();
            }

            @Override
            public void onError(String msg) {
                InterstitialAd.this.adView.requestNextDsp(msg);
            }
        });
        // Loading starts at construction, so callbacks can arrive before show is called.
        loader.load();
    }

    /**
     * True once the ad is loaded, until it is shown.
     */
    public boolean isReady() {
        // For example, after show() sets shown through buildContent, a second show() or
        // showAsPopup() returns early.
        return ready && !shown && !destroyed;
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        FrameLayout content = buildContent();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the ad and close icon visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Also fires on back press or an outside dismiss, so every way of closing the dialog
        // reaches onClosed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onClosed();
            }
        });
        dialog.show();
        onShown(content);
    }

    public void showAsPopup() {
        if (!isReady()) {
            return;
        }
        FrameLayout content = buildContent();
        // The fourth argument makes the popup focusable, so it takes touches and the back key.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onClosed();
            }
        });
        // Centred over the activity's decor view.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        onShown(content);
    }

    /**
     * The ad's view at the requested size with the close icon at its top right.
     */
    private FrameLayout buildContent() {
        // Set before any window exists, so an exception while building still blocks a second show.
        shown = true;
        FrameLayout content = new FrameLayout(activity);
        View adContent;
        if (expressView != null) {
            // A view can have only one parent, so the express view is detached from any earlier
            // parent first.
            UIUtils.removeFromParent(expressView);
            adContent = expressView;
        } else {
            // Any show type other than IMAGE_WITH_TEXT's value gives the image alone.
            boolean withText = requestConfig.getNativeInterstialAdShowType() == NativeInterstialAdType.IMAGE_WITH_TEXT.getValue();
            adContent = AdTypeLoader.selfRenderView(activity, ad, withText, withText);
        }
        // For example, widthDp 300 becomes dip2px(300) pixels, while widthDp 0 becomes
        // WRAP_CONTENT.
        content.addView(adContent, new FrameLayout.LayoutParams(
                widthDp > 0 ? StringUtil.dip2px(activity, widthDp) : ViewGroup.LayoutParams.WRAP_CONTENT,
                heightDp > 0 ? StringUtil.dip2px(activity, heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView close = new ImageView(activity);
        close.setImageResource(R.drawable.fenvezo_poly_native_interstitial_close);
        int size = StringUtil.dip2px(activity, 21);
        // A 21dp square at the top end, inset 10dp from the top and the end.
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
        int margin = StringUtil.dip2px(activity, 10);
        closeLp.setMargins(0, margin, margin, 0);
        content.addView(close, closeLp);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is told about the close first; dismissing the window then leads to
                // onClosed through the dismiss listener.
                ad.onCloseBtnClicked();
                dismissWindow();
            }
        });
        return content;
    }

    private void onShown(FrameLayout content) {
        // Child 0 is the ad content because it is added before the close icon.
        View adContent = content.getChildAt(0);
        // Only a ViewGroup can be registered, so a plain view gets no click registration here.
        if (adContent instanceof ViewGroup) {
            ad.registerNativeClickableView((ViewGroup) adContent);
        }
        AdViewListener listener = adView.getListener();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    private void dismissWindow() {
        // The isShowing checks make this harmless when nothing was shown or the window is already
        // closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onClosed() {
        // Guards against a second dismiss report, for example when the ad's close and the window's
        // dismiss both arrive.
        if (dismissed) {
            return;
        }
        dismissed = true;
        AdViewListener listener = adView.getListener();
        if (listener != null) {
            listener.onAdDismissed("");
        }
    }

    public void destroy() {
        // Setting destroyed first makes isReady() false, even if a load completes later.
        destroyed = true;
        loader.cancel();
        dismissWindow();
        if (ad != null) {
            // ad is cleared so a later destroy() does not destroy it twice.
            ad.onDestroy();
            ad = null;
        }
    }
}
