/*
 * True when the os.name property starts with windows in any case; unset gives false.
 */
package com.fr.util;

/**
 * 操作系统
 */
public class OperatingSystem {

    private OperatingSystem() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
