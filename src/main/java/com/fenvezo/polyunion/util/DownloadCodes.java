package com.fenvezo.polyunion.util;

/**
 * Values of the "success" field of request and download events, and the download states that
 * NativeAdsResponse keeps to report each state change once.
 */
public class DownloadCodes {
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAILURE = "failure";

    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_INSTALLED = 5;
}
