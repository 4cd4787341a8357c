// Stand-in for Kuaishou's SDK (outside code, not rebuilt): only what this project calls.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private final boolean voiceOn;

    public KsAdVideoPlayConfig(boolean voiceOn) {
        this.voiceOn = voiceOn;
    }

}
