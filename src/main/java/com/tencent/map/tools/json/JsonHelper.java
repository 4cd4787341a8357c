package com.tencent.map.tools.json;

import android.view.View;

public class JsonHelper {
    /** A null tag finds nothing. */
    public static View findViewWithTag(View root, Object tag) { return root.findViewWithTag(tag); }
}
