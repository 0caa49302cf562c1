package com.fr.report.core.doc;

import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.core.DynamicValueList;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档的基类
 */
public abstract class AbstractDoc implements Doc {

    protected ReportPage reportPage;
    protected DynamicValueList columnWidthList;
    protected DynamicValueList rowHeightList;
    /**
     * Cells already merged across bands, compared by identity.
     */
    protected List mergedCellList = new ArrayList();

    public AbstractDoc(ReportPage reportPage) {
        this.reportPage = reportPage;
    }

    public void setWidthHeight(DynamicValueList columnWidthList, DynamicValueList rowHeightList) {
        this.columnWidthList = columnWidthList;
        this.rowHeightList = rowHeightList;
    }

    /**
     * Fills the doc from its page.
     */
    public void convert() {
        reportPage.prepareDoc(this);
    }

    /**
     * The text with the page placeholders replaced by this page's number and the total.
     */
    protected String applyPageNumber2String(String text) {
        return ReportHF.applyPageNumber(text, reportPage.getCurrentPageNumber(), reportPage.getTotalPages());
    }
}
