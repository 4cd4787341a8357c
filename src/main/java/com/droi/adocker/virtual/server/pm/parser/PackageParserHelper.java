/*
 * Replaces the view's layout params with the given ones through setLayoutParams.
 */
package com.droi.adocker.virtual.server.pm.parser;

import android.view.View;
import android.view.ViewGroup;

public class PackageParserHelper {
    public static void attach(View view, ViewGroup.LayoutParams params) { view.setLayoutParams(params); }
}
