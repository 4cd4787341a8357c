package com.tencent.bugly.tmsdk.crashreport.inner;

import com.tencent.bugly.beta.tinker.TinkerResultService;

public class _u6e4u6e4u6e1u6df {
    /** Restarts on screen off through TinkerResultService.restartIfEnabled; a null service is left alone. */
    public static void _ۤۦۨۥ(Object service) { if (service != null) { TinkerResultService.restartIfEnabled(service); } }
}
