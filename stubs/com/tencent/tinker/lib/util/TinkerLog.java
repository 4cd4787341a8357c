// Stand-in for Tinker's TinkerLog: not the real library.
package com.tencent.tinker.lib.util;

import android.util.Log;

/**
 * Formats the message with its arguments and writes it to android.util.Log. A null tag is passed
 * on; a null format logs an empty message.
 */
public class TinkerLog {

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, message(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, message(format, args));
    }

    private static String message(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
