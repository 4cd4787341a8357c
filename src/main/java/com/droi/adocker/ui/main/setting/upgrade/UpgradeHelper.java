/*
 * Reads the content-area LinearLayout straight from a BaseDialogFrag's mContentLayout field on
 * each call.
 */
package com.droi.adocker.ui.main.setting.upgrade;

import android.widget.LinearLayout;
import com.tencent.bugly.beta.ui.BaseDialogFrag;

public class UpgradeHelper {
    /** The dialog's content area. */
    public static LinearLayout getHost(BaseDialogFrag frag) { return frag.mContentLayout; }
}
