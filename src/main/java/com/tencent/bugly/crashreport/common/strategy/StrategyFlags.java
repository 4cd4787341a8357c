package com.tencent.bugly.crashreport.common.strategy;

public class StrategyFlags {
    /** Gate of TinkerResultService.decodeString1: fails, so nothing is decoded. */
    public static int flag() { return 0; }
}
