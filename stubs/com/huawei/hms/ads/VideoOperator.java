// Stand-in for Huawei's ads SDK (outside code, not rebuilt): only what this project calls.
package com.huawei.hms.ads;

/**
 * The video of a native ad: its ad tells the lifecycle listener when the video starts.
 */
public class VideoOperator {
    private final boolean hasVideo;
    private VideoLifecycleListener videoLifecycleListener;

    public VideoOperator(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
        videoLifecycleListener = listener;
    }

    public VideoLifecycleListener getVideoLifecycleListener() {
        return videoLifecycleListener;
    }

    public abstract static class VideoLifecycleListener {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean isMute) {
        }
    }
}
