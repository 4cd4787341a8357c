package com.tencent.connect.avatar;

import android.view.View;
import com.tencent.bugly.beta.ui.BaseDialogFrag;

public class _u6dfu6e2u6e3u6e5 {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object _۟ۢۥۢ۟() { return 0; }

    /** Texts and click listeners of the dialog's two buttons. */
    public static void _۠۟ۥ(BaseDialogFrag frag, CharSequence firstText, View.OnClickListener firstListener,
            CharSequence secondText, View.OnClickListener secondListener) {
        frag.mFirstButton.setText(firstText);
        frag.mFirstButton.setOnClickListener(firstListener);
        frag.mSecondButton.setText(secondText);
        frag.mSecondButton.setOnClickListener(secondListener);
    }
}
