/*
 * Wraps a report as a cell value, which the painting code draws as an image of that report.
 */
package com.fr.report.cellElement.core;

import com.fr.report.Report;

import java.io.Serializable;

/**
 * 子报表
 */
public class SubReport implements Serializable {

    private Report report;

    public SubReport(Report report) {
        this.report = report;
    }

    public Report getReport() {
        return report;
    }
}
