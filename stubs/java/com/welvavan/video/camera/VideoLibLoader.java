package com.welvavan.video.camera;

/**
 * Stand-in for the video plugin: the app downloads a native library (video-lib.zip) and loads
 * it to record videos for topics. No native library is loaded here: the plugin counts as ready
 * (status 2) and a load finishes at once, successfully.
 */
public class VideoLibLoader {

    public interface LoadListener {
        void onLoadFinished(boolean succ);
    }

    private static final VideoLibLoader INSTANCE = new VideoLibLoader();

    public static VideoLibLoader getInstance() {
        return INSTANCE;
    }

    /** 0: not there, 1: there but not loaded, 2: ready. */
    public int checkLibStatus(String url) {
        return 2;
    }

    public void load(String url, String md5, LoadListener listener) {
        listener.onLoadFinished(true);
    }
}
