// Stand-in for Huawei's ads SDK (outside code, not rebuilt): only what this project calls.
package com.huawei.hms.ads.nativead;

/**
 * The image or video a native ad shows; the stand-in's MediaView shows none of it.
 */
public class MediaContent {
}
