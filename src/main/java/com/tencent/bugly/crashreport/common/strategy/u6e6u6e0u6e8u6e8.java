package com.tencent.bugly.crashreport.common.strategy;

import android.widget.TextView;

public class u6e6u6e0u6e8u6e8 {
    /** Gate of TinkerResultService.isSuccess: passes. */
    public static int ۥۡۧۡ() { return 1; }

    /** Lets the hotfix tips wrap over several lines. */
    public static void _ۣ۟۠ۧۢ(TextView tips) { tips.setSingleLine(false); }
}
