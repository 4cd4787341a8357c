package com.tencent.bugly.tmsdk.crashreport.crash;

import android.widget.TextView;
import com.tencent.bugly.beta.ui.HotfixDialog;

public class _u6dfu6e4u6e5u6dfu6e8 {
    public static TextView _ۣ۟ۡ۠ۧ(HotfixDialog dialog) { return dialog.mTipsTextView; }
}
