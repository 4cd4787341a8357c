package com.droi.adocker.virtual.server.notification;

import android.os.Handler;

public class NotificationPoster {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
    /** Posts the runnable to the handler's looper. */
    public static void post(Handler handler, Runnable runnable) { handler.post(runnable); }
}
