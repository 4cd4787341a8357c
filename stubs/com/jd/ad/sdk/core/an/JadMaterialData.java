// Stand-in for JD's ads SDK (outside code, not rebuilt): only what this project calls.
package com.jd.ad.sdk.core.an;

import java.util.ArrayList;
import java.util.List;

import standin.Networks;

/**
 * The content of a self-render ad: ad i of a load (1-based) has three images when i % 3 == 0,
 * one otherwise.
 */
public class JadMaterialData {
    private final String adTitle;
    private final String adDescription;
    private final List<String> adImages = new ArrayList<>();

    public JadMaterialData(String slotId, int index) {
        adTitle = "JD ad " + index + " of " + slotId;
        adDescription = "JD ad served for slot " + slotId;
        int images = index % 3 == 0 ? 3 : 1;
        for (int i = 1; i <= images; i++) {
            adImages.add(Networks.imageUrl("jd/" + slotId + "/" + index + "_" + i + ".png"));
        }
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdDescription() {
        return adDescription;
    }

    public List<String> getAdImages() {
        return adImages;
    }
}
