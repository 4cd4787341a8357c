// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * An express ad: the SDK's own view. Ad i of a load (1-based) is built from the slot id and i:
 * i % 3 == 1 an image ad, 2 an image ad that downloads an app, 0 a video ad. render() shows the
 * title. A test drives the registered listeners through their getters.
 */
public class NativeExpressADView extends FrameLayout {
    private final AdData boundData;
    private final String apkInfoUrl;
    private DownloadConfirmListener downloadConfirmListener;
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    public NativeExpressADView(Context context, String posId, int index) {
        super(context);
        boundData = new AdData("GDT express ad " + index + " of " + posId, index % 3 == 0 ? 2 : 1);
        apkInfoUrl = index % 3 == 2
                ? "https://ads.invalid/gdt/apkinfo?pkg=com.standin." + posId.replaceAll("[^A-Za-z0-9_]", "_") + ".app" + index
                : null;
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

    public DownloadConfirmListener getDownloadConfirmListener() {
        return downloadConfirmListener;
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        mediaListener = listener;
    }

    public NativeExpressMediaListener getMediaListener() {
        return mediaListener;
    }

    public void render() {
        if (getChildCount() == 0) {
            TextView title = new TextView(getContext());
            title.setText(boundData.getTitle());
            addView(title);
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    public boolean isDestroyed() {
        return destroyed;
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
