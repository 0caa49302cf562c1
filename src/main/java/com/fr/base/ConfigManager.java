package com.fr.base;

import com.fr.report.ReportWebAttr;

/**
 * 全局配置
 */
public class ConfigManager {

    /**
     * The global web setting, used where a report has none of its own. Null until set.
     */
    private ReportWebAttr reportWebAttr;

    public ReportWebAttr getReportWebAttr() {
        return reportWebAttr;
    }

    public void setReportWebAttr(ReportWebAttr reportWebAttr) {
        this.reportWebAttr = reportWebAttr;
    }
}
