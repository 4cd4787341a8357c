// Stand-in for Tinker's DefaultTinkerResultService: not the real library.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.Serializable;

/**
 * Receives a patch result as the Serializable extra RESULT_EXTRA and hands it to onPatchResult
 * on the service's worker thread.
 */
public abstract class DefaultTinkerResultService extends IntentService {
    public static final String RESULT_EXTRA = "result_extra";

    public DefaultTinkerResultService() {
        super("DefaultTinkerResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Serializable extra = intent == null ? null : intent.getSerializableExtra(RESULT_EXTRA);
        onPatchResult(extra instanceof PatchResult ? (PatchResult) extra : null);
    }

    public abstract void onPatchResult(PatchResult result);

    /**
     * A restart is needed when the patch succeeded and the running process does not run it yet.
     */
    public boolean checkIfNeedKill(PatchResult result) {
        return result != null && result.isSuccess && !result.patchLoaded;
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.isFile()) {
            rawFile.delete();
        }
    }
}
