package com.droi.adocker.virtual.server.pm.installer;

import com.tencent.bugly.beta.ui.BaseDialogFrag;

public class InstallerHelper {
    /** 0 when the dialog uses the layout built in code. */
    public static int getLayoutResId(BaseDialogFrag frag) { return frag.mLayoutResId; }
}
