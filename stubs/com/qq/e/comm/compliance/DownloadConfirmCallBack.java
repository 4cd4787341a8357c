// Stand-in for GDT's SDK (outside code, not rebuilt): only what this project calls.
package com.qq.e.comm.compliance;

/**
 * Handed to the app's download-confirm dialog: the user's answer goes back to the SDK.
 */
public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
