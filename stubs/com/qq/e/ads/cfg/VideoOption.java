// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.ads.cfg;

/**
 * How a video ad plays; the stand-in plays no video, so it keeps none of it.
 */
public class VideoOption {
    public VideoOption(int autoPlayPolicy, boolean autoPlayMuted) {
    }
}
