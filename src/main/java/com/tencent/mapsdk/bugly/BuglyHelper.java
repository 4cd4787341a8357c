/*
 * Sets a TextView's text through a single static call.
 */
package com.tencent.mapsdk.bugly;

import android.widget.TextView;

public class BuglyHelper {
    public static void setText(TextView view, CharSequence text) { view.setText(text); }
}
