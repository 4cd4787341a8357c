// Stand-in for the map SDK host's crash-reporter interface (outside code): only what TMSBugly implements.
package com.tencent.mapsdk.internal;

import android.content.Context;

import java.util.Map;

public interface CrashReporter {
    void init(Context context, String channel);

    void setSceneParam(int scene, Map<String, String> param);

    void close();
}
