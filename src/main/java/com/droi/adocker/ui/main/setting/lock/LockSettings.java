/*
 * Hands the given string back unchanged as a CharSequence.
 */
package com.droi.adocker.ui.main.setting.lock;

public class LockSettings {
    public static CharSequence wrapText(String text) { return text; }
}
