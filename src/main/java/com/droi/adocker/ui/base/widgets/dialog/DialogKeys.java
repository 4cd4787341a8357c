package com.droi.adocker.ui.base.widgets.dialog;

public class DialogKeys {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object key() { return 0; }
}
