package com.fr.report.core;

import com.fr.report.Report;
import com.fr.report.ReportSettings;

/**
 * 报表工具
 */
public class ReportUtils {

    private ReportUtils() {
    }

    /**
     * The report's own settings, or default ones when it has none.
     */
    public static ReportSettings getReportSettings(Report report) {
        ReportSettings settings = report.getReportSettings();
        return settings == null ? new ReportSettings() : settings;
    }
}
