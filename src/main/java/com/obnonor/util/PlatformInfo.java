package com.obnonor.util;

public class PlatformInfo {

    private static String s_version = System.getProperty("java.version");

    public static boolean isJvm14() {
        return s_version.startsWith("1.4");
    }

    /**
     * True from 1.5 on, including the versions numbered 9 and later.
     */
    public static boolean isJvm15Plus() {
        return !s_version.startsWith("1.") || s_version.compareTo("1.5") >= 0;
    }
}
