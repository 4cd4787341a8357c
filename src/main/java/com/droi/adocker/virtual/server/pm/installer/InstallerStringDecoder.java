package com.droi.adocker.virtual.server.pm.installer;

public class InstallerStringDecoder {
    /** Decoder of TinkerResultService's hidden strings: decodes nothing. */
    public static String decode(short[] table, int offset, int length, int key) { return null; }
}
