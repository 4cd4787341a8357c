/*
 * Returns the tips TextView held in the given HotfixDialog's field.
 */
package com.tencent.bugly.tmsdk.crashreport.inner;

import android.widget.TextView;
import com.tencent.bugly.beta.ui.HotfixDialog;

public class InnerHelper {
    public static TextView getTipsView(HotfixDialog dialog) { return dialog.mTipsTextView; }
}
