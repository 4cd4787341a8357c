package com.tencent.tauth;

public class _u6e7u6dfu6e1u6e7 {
    /** Gate of TinkerResultService.onPatchResult, resultToString: passes. */
    public static int _۟۠ۦۢۡ() { return 1; }
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _ۣۣۨۧ() { return 0; }
}
