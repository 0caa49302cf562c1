/*
 * Static shortcuts that return whatever lists the report's own getters give for its column widths
 * and row heights.
 */
package com.fr.report.core;

import com.fr.report.Report;

/**
 * 报表的列宽和行高
 */
public class ReportHelper {

    private ReportHelper() {
    }

    public static DynamicValueList getColumnWidthList(Report report) {
        return report.getColumnWidthList();
    }

    public static DynamicValueList getRowHeightList(Report report) {
        return report.getRowHeightList();
    }
}
