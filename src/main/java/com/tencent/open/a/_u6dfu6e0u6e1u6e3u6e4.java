package com.tencent.open.a;

import android.widget.TextView;

public class _u6dfu6e0u6e1u6e3u6e4 {
    public static void _۟ۦۢ۟۟(TextView view, CharSequence text) { view.setText(text); }
}
