package com.droi.adocker.virtual.client.hook.proxies.account;

import android.widget.TextView;

public class AccountProxy {
    /** Gate of HotfixDialog.decodeWithMapsException: fails, the decoder is not called. */
    public static int guardValue() { return 1; }

    public static void setText(TextView view, CharSequence text) { view.setText(text); }
}
