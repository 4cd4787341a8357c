package com.tencent.open.c;

import android.app.Fragment;
import android.content.Context;

public class _u6dfu6e5u6e5u6e7u6e6 {
    public static Context _ۣۣ۟ۧۤ(Fragment frag) { return frag.getActivity(); }
}
