package com.droi.adocker.ui.main.setting.location.marker;

public class LocationMarkerHelper {
    /** Gate of HotfixDialog.getEncodedShorts: passes, the table is returned. */
    public static int guardValue() { return 1; }
}
