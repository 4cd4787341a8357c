/*
 * Returns the Activity that a Fragment is attached to, as a Context.
 */
package com.tencent.open.c;

import android.app.Fragment;
import android.content.Context;

public class ContextHelper {
    public static Context getActivity(Fragment frag) { return frag.getActivity(); }
}
