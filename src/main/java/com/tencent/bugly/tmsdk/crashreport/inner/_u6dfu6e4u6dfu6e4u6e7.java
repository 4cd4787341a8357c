package com.tencent.bugly.tmsdk.crashreport.inner;

import android.widget.TextView;
import com.tencent.bugly.beta.ui.HotfixDialog;

public class _u6dfu6e4u6dfu6e4u6e7 {
    public static TextView ۦ۠ۡ۠(HotfixDialog dialog) { return dialog.mTipsTextView; }
}
