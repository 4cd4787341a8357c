package com.tencent.tauth;

public class TauthKeys {
    /** Gate of TinkerResultService.onPatchResult, resultToString: passes. */
    public static int flag() { return 1; }
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
