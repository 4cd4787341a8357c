package com.droi.adocker.ui.base.ad;

public class LayoutIdProvider {
    private static int sLayoutId;

    /** The app's custom layout for the hotfix dialog; 0 keeps the layout built in code. */
    public static int layoutId() { return sLayoutId; }

    public static void setLayoutId(int layoutId) { sLayoutId = layoutId; }
}
