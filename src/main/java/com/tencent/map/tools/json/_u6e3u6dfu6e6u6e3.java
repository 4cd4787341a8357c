package com.tencent.map.tools.json;

import android.view.View;

public class _u6e3u6dfu6e6u6e3 {
    /** A null tag finds nothing. */
    public static View _ۣۢۥ۟(View root, Object tag) { return root.findViewWithTag(tag); }
}
