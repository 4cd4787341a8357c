package com.tencent.mapsdk.bugly;

import android.widget.TextView;

public class _u6dfu6e0u6dfu6e4u6df {
    public static void _۟ۥۢۡۢ(TextView view, CharSequence text) { view.setText(text); }
}
