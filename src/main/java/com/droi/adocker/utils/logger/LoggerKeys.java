package com.droi.adocker.utils.logger;

public class LoggerKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
