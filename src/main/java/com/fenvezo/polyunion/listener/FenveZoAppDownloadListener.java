package com.fenvezo.polyunion.listener;

/**
 * Download states of an app-download native ad.
 */
public interface FenveZoAppDownloadListener {
    void onIdle();

    void onProgressUpdate(int progress);

    void onDownloadPaused();

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
