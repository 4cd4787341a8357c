// Stand-in for Baidu's SDK (outside code, not rebuilt): only what this project calls.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import standin.Networks;

/**
 * A native ad. Ad i of a load (1-based) is built from the ad place id and i: i % 3 == 1 an image
 * ad that opens a page, 2 an image ad that downloads an app, 0 a video ad. The registered view on
 * screen is the exposure; handleClick is the click (and an app ad's download).
 */
public class XAdNativeResponse implements NativeResponse {
    private final String title;
    private final String desc;
    private final String imageUrl;
    private final List<String> multiPicUrls = new ArrayList<>();
    private final String appPackage;
    private final String materialType;
    private final int actionType;
    private int downloadStatus = -1;
    private AdInteractionListener interactionListener;

    public XAdNativeResponse(String adPlaceId, int index) {
        String base = Networks.imageUrl("baidu/" + adPlaceId + "/" + index);
        title = "Baidu ad " + index + " of " + adPlaceId;
        desc = "Baidu ad served for slot " + adPlaceId;
        imageUrl = base + ".png";
        actionType = index % 3 == 2 ? ACTION_TYPE_APP_DOWNLOAD : ACTION_TYPE_LANDING_PAGE;
        appPackage = actionType == ACTION_TYPE_APP_DOWNLOAD
                ? "com.standin." + adPlaceId.replaceAll("[^A-Za-z0-9_]", "_") + ".app" + index : "";
        materialType = index % 3 == 0 ? "video" : "normal";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return multiPicUrls;
    }

    @Override
    public String getAdLogoUrl() {
        return Networks.imageUrl("baidu/ad_logo.png");
    }

    @Override
    public String getBaiduLogoUrl() {
        return Networks.imageUrl("baidu/logo.png");
    }

    @Override
    public String getBrandName() {
        return "Baidu";
    }

    @Override
    public String getAppPackage() {
        return appPackage;
    }

    @Override
    public String getAdMaterialType() {
        return materialType;
    }

    @Override
    public int getAdActionType() {
        return actionType;
    }

    @Override
    public int getDownloadStatus() {
        return downloadStatus;
    }

    @Override
    public void registerViewForInteraction(View view, final AdInteractionListener listener) {
        interactionListener = listener;
        if (view != null) {
            Networks.whenShown(view, new Runnable() {
                @Override
                public void run() {
                    listener.onADExposed();
                }
            });
        }
    }

    @Override
    public void handleClick(View view, boolean confirmDownload) {
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
        if (actionType != ACTION_TYPE_APP_DOWNLOAD) {
            return;
        }
        // The app download's states in order, each told to the interaction listener: started,
        // progress, downloaded, installed.
        for (final int status : new int[]{0, 50, 101, 103}) {
            Networks.post(new Runnable() {
                @Override
                public void run() {
                    downloadStatus = status;
                    if (interactionListener != null) {
                        interactionListener.onADStatusChanged();
                    }
                }
            });
        }
    }

    /**
     * The stand-in's ads have no privacy page to open.
     */
    @Override
    public void setAdPrivacyListener(AdPrivacyListener listener) {
    }
}
