// Stand-in for Huawei's ads SDK (outside code, not rebuilt): only what this project calls.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
