package com.tencent.connect.avatar;

import android.view.View;
import com.tencent.bugly.beta.ui.BaseDialogFrag;

public class AvatarHelper {
    /** Key getter: the key is not used by any decoder that runs. */
    public static Object getKey() { return 0; }

    /** Texts and click listeners of the dialog's two buttons. */
    public static void setButtons(BaseDialogFrag frag, CharSequence firstText, View.OnClickListener firstListener,
            CharSequence secondText, View.OnClickListener secondListener) {
        frag.mFirstButton.setText(firstText);
        frag.mFirstButton.setOnClickListener(firstListener);
        frag.mSecondButton.setText(secondText);
        frag.mSecondButton.setOnClickListener(secondListener);
    }
}
