package com.fr.report.core.doc;

import com.fr.base.core.FT;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

/**
 * 文档: a page fills it band by band through ReportPage.prepareDoc, then it is converted.
 */
public interface Doc {

    /**
     * @param it        the cells that meet the band
     * @param region    the band in columns and rows
     * @param offset    the band's offset on the page, in pixels
     * @param cellOffset the band's offset on the page, in columns and rows
     * @param columnFTs the page's column bands
     * @param rowFTs    the page's row bands
     */
    void prepareCell(Iterator it, Rectangle region, Point offset, Point cellOffset, FT[] columnFTs, FT[] rowFTs);

    void prepareFloat(Iterator it, Rectangle region, Point offset, Point cellOffset);

    void convert();
}
