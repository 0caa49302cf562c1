/*
 * Static helpers that hold no state; the class is never instantiated.
 */
package com.fr.base.core;

import java.io.File;

/**
 * 基础工具
 */
public class BaseCoreUtils {

    private BaseCoreUtils() {
    }

    /**
     * 用文件分隔符连接路径
     */
    public static String pathJoin(String[] paths) {
        // Example: {"a","b","c"} gives "a/b/c" where the separator is "/". An empty array gives
        // "", and a single element comes back unchanged.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < paths.length; i++) {
            if (i > 0) {
                sb.append(File.separator);
            }
            sb.append(paths[i]);
        }
        return sb.toString();
    }
}
