package com.tencent.lbssearch.object.deserializer;

public class DeserializerKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
