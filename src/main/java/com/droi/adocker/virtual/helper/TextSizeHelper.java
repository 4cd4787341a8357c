package com.droi.adocker.virtual.helper;

import android.widget.TextView;

public class TextSizeHelper {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }

    public static void setTextSize(TextView view, float size) { view.setTextSize(size); }
}
