package com.droi.adocker.ui.base.widgets.tablayout;

public class TabLayoutKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object otherKey() { return 0; }
}
