package com.droi.adocker.virtual.server.pm.parser;

public class ParserFlags {
    /** Gate of TinkerResultService.shortTable: passes. */
    public static int flag() { return -1; }
}
