package com.fr.web.core.dialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 打印对话框的处理
 */
public class DialogProcessor {

    /**
     * A print request that wants present formatting puts its thread here as the key.
     * ReportPage.print reads it for the current thread.
     */
    public static Map doPresentMap = new ConcurrentHashMap();

    private DialogProcessor() {
    }
}
