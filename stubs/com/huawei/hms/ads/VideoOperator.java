package com.huawei.hms.ads;

/**
 * Stand-in for the video of a native ad: the stand-in ads have none.
 */
public class VideoOperator {
    public VideoLifecycleListener listener;

    public boolean hasVideo() {
        return false;
    }

    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
        this.listener = listener;
    }

    public abstract static class VideoLifecycleListener {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoEnd() {
        }
    }
}
