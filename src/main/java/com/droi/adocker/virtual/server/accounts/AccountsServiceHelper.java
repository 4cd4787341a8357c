/*
 * Appends the view as the host group's last child through addView.
 */
package com.droi.adocker.virtual.server.accounts;

import android.view.View;
import android.view.ViewGroup;

public class AccountsServiceHelper {
    public static void bindView(ViewGroup host, View view) { host.addView(view); }
}
