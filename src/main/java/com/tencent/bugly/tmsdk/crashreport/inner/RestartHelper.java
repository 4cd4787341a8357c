package com.tencent.bugly.tmsdk.crashreport.inner;

import com.tencent.bugly.beta.tinker.TinkerResultService;

public class RestartHelper {
    /** Restarts on screen off through TinkerResultService.restartIfEnabled; a null service is left alone. */
    public static void restart(Object service) { if (service != null) { TinkerResultService.restartIfEnabled(service); } }
}
