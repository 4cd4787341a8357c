/*
 * Logs a warning under the CrashReport tag: the message, one space, then the args array.
 */
package com.tencent.tencentmap.io;

import android.util.Log;
import java.util.Arrays;

public class IoHelper {
    public static void logWarning(String message, Object[] args) {
        Log.w("CrashReport", message + " " + Arrays.toString(args));
    }
}
