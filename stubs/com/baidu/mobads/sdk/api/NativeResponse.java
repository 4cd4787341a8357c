// Stand-in for Baidu's SDK (outside code, not rebuilt): only what this project calls.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    int ACTION_TYPE_LANDING_PAGE = 1;
    int ACTION_TYPE_APP_DOWNLOAD = 2;

    enum MaterialType {
        NORMAL, VIDEO, HTML;

        /**
         * "normal", "video" or "html" in any case; anything else counts as NORMAL.
         */
        public static MaterialType parse(String type) {
            for (MaterialType value : values()) {
                if (value.name().equalsIgnoreCase(type)) {
                    return value;
                }
            }
            return NORMAL;
        }
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    interface AdPrivacyListener {
        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();
    }

    String getTitle();

    String getDesc();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getAdLogoUrl();

    String getBaiduLogoUrl();

    String getBrandName();

    String getAppPackage();

    /**
     * "normal", "video" or "html".
     */
    String getAdMaterialType();

    /**
     * ACTION_TYPE_LANDING_PAGE or ACTION_TYPE_APP_DOWNLOAD.
     */
    int getAdActionType();

    /**
     * An app download's state: 0..100 progress, 101 downloaded, 102 paused, 103 installed,
     * 104 failed, -1 not started.
     */
    int getDownloadStatus();

    void registerViewForInteraction(View view, AdInteractionListener listener);

    void handleClick(View view, boolean confirmDownload);

    void setAdPrivacyListener(AdPrivacyListener listener);
}
