package com.droi.adocker.virtual.client.stub;

import com.tencent.bugly.beta.tinker.TinkerManager;

public class StubListenerHolder {
    /** The patch result listener the app registered with TinkerManager. */
    public static TinkerManager.TinkerPatchResultListener getListener() { return TinkerManager.getPatchResultListener(); }
}
