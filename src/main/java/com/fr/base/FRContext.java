/*
 * Static holder for process-wide context. It gives one ConfigManager, made when the class loads
 * and shared by every caller, a logger named "com.fr", and the JVM default locale.
 */
package com.fr.base;

import java.util.Locale;
import java.util.logging.Logger;

/**
 * 全局环境: 配置, 日志和语言
 */
public class FRContext {

    private static final ConfigManager configManager = new ConfigManager();

    /**
     * Private, so the class is only used through its static getters.
     */
    private FRContext() {
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    public static Logger getLogger() {
        return Logger.getLogger("com.fr");
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
