// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

import standin.Networks;

/**
 * An express ad: the SDK's own view. Ad i of a load (1-based) is built from the slot id and i:
 * i % 3 == 1 an image ad, 2 an image ad that downloads an app, 0 a video ad. render() shows the
 * title and a close mark and answers the load's listener; the view on screen is the exposure (and
 * starts a video ad), a click on it the click (and asks the app's confirm listener before an app
 * download), the close mark the close.
 */
public class NativeExpressADView extends FrameLayout {
    private final AdData boundData;
    private final String apkInfoUrl;
    private final NativeExpressAD.NativeExpressADListener listener;
    private DownloadConfirmListener downloadConfirmListener;
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    public NativeExpressADView(Context context, String posId, int index, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        boundData = new AdData("GDT express ad " + index + " of " + posId, index % 3 == 0 ? 2 : 1);
        apkInfoUrl = index % 3 == 2
                ? "https://ads.invalid/gdt/apkinfo?pkg=com.standin." + posId.replaceAll("[^A-Za-z0-9_]", "_") + ".app" + index
                : null;
        Networks.whenShown(this, new Runnable() {
            @Override
            public void run() {
                NativeExpressADView.this.listener.onADExposure(NativeExpressADView.this);
                if (mediaListener != null) {
                    mediaListener.onVideoStart(NativeExpressADView.this);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
                if (apkInfoUrl != null) {
                    // No listener of the app hears an express ad's download states.
                    NativeUnifiedADData.confirmThenDownload(v, downloadConfirmListener, apkInfoUrl, null);
                }
            }
        });
    }

    public AdData getBoundData() {
        return boundData;
    }

    /**
     * Null for an ad that downloads no app; otherwise the app's info page, its package in "pkg".
     */
    public String getApkInfoUrl() {
        return apkInfoUrl;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public void render() {
        if (getChildCount() == 0) {
            Networks.adView(this, boundData.getTitle(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onADClosed(NativeExpressADView.this);
                }
            });
        }
        Networks.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public static class AdData {
        private final String title;
        private final int adPatternType;

        AdData(String title, int adPatternType) {
            this.title = title;
            this.adPatternType = adPatternType;
        }

        public String getTitle() {
            return title;
        }

        /**
         * 1 image, 2 video.
         */
        public int getAdPatternType() {
            return adPatternType;
        }
    }
}
