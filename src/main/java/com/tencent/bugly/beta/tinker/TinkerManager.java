package com.tencent.bugly.beta.tinker;

import com.tencent.tinker.lib.service.PatchResult;

/**
 * Holds the listener that the app registers to hear the result of a hot patch.
 */
public class TinkerManager {
    private static volatile TinkerPatchResultListener patchResultListener;

    /**
     * Told of every patch result that reaches TinkerResultService, including a null one.
     */
    public interface TinkerPatchResultListener {
        void onPatchResult(PatchResult result);
    }

    public static void setPatchResultListener(TinkerPatchResultListener listener) {
        patchResultListener = listener;
    }

    public static TinkerPatchResultListener getPatchResultListener() {
        return patchResultListener;
    }
}
