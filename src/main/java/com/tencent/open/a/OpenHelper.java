/*
 * Passes the given text straight to the TextView's setText method.
 */
package com.tencent.open.a;

import android.widget.TextView;

public class OpenHelper {
    public static void setText(TextView view, CharSequence text) { view.setText(text); }
}
