/*
 * An ordered list of reports whose pages are joined into one sequence.
 */
package com.fr.report;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 工作簿: 多个报表.
 */
public class WorkBook {

    private List reportList = new ArrayList();

    public void addReport(Report report) {
        reportList.add(report);
    }

    /**
     * Each report's pages in turn.
     */
    public PageIterator generateReportPageIterator() {
        // Each report pages itself with its own PageInfo, so page numbers and totals restart with
        // each report rather than running across the workbook.
        List pages = new ArrayList();
        for (int i = 0; i < reportList.size(); i++) {
            Iterator it = ((Report) reportList.get(i)).generateReportPageIterator();
            while (it.hasNext()) {
                pages.add(it.next());
            }
        }
        return new PageIterator(pages);
    }
}
