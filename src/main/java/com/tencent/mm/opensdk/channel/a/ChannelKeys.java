package com.tencent.mm.opensdk.channel.a;

public class ChannelKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }
}
