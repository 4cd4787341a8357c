// Stand-in for Kuaishou's SDK (outside code, not rebuilt): only what this project calls.
package com.kwad.sdk.api;

/**
 * How a video ad plays; the stand-in plays no video, so it keeps none of it.
 */
public class KsAdVideoPlayConfig {
    public KsAdVideoPlayConfig(boolean voiceOn) {
    }
}
