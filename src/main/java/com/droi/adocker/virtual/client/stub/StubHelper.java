/*
 * Returns the layout id it receives, so any id, including 0, passes through as is.
 */
package com.droi.adocker.virtual.client.stub;

public class StubHelper {
    public static int resolveLayoutId(int layoutId) { return layoutId; }
}
