package com.tencent.bugly.crashreport.common.strategy;

import android.widget.TextView;

public class StrategyHelper {
    /** Gate of TinkerResultService.isSuccess: passes. */
    public static int flag() { return 1; }

    /** Lets the hotfix tips wrap over several lines. */
    public static void setMultiLine(TextView tips) { tips.setSingleLine(false); }
}
