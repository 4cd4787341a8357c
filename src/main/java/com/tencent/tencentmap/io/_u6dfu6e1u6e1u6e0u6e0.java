package com.tencent.tencentmap.io;

import android.util.Log;
import java.util.Arrays;

public class _u6dfu6e1u6e1u6e0u6e0 {
    public static void _ۢۨۢ(String message, Object[] args) {
        Log.w("CrashReport", message + " " + Arrays.toString(args));
    }
}
