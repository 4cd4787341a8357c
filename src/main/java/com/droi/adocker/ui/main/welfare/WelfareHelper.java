/*
 * Reads the title TextView straight from a BaseDialogFrag's mTitleTextView field on each call.
 */
package com.droi.adocker.ui.main.welfare;

import android.widget.TextView;
import com.tencent.bugly.beta.ui.BaseDialogFrag;

public class WelfareHelper {
    /** The dialog's title view. */
    public static TextView getTitleView(BaseDialogFrag frag) { return frag.mTitleTextView; }
}
