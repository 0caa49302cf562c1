/*
 * Converts one report page into a new Report with ReportDoc and checks how cells, sizes and float
 * elements are carried over. Pages come from paginating an executed template or from ReportPage
 * objects built directly. Each test inspects the destination report through intersect and
 * floatIterator.
 */
package com.fr.report.core.doc;

import com.fr.base.core.FT;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.PageInfo;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.TestReports;
import com.fr.report.cellElement.Formula;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.*;

public class ReportDocTest {

    @Test
    public void cutsAPageOutIntoAReportOfItsOwn() {
        Report template = TestReports.report(1, 1);
        template.addCellElement(new CellElement(0, 0, "first"));
        template.addCellElement(new CellElement(0, 5, new Formula("=2 * 3")));
        template.addCellElement(new CellElement(1, 6, "{page} of {pages}"));
        template.setColumnWidth(1, 20);
        template.setRowHeight(6, 30);
        // Executing with an empty parameter map evaluates the formula; "{page} of {pages}" becomes
        // text for the page it lands on.
        Report report = (Report) template.execute(new HashMap());
        List pages = TestReports.pages(report.generateReportPageIterator());
        ReportPage second = (ReportPage) pages.get(1);
        // Page 2 holds rows 5 and 6, at heights 19 and 30.
        assertArrayEquals(new int[]{19, 30}, second.getRowHeightArray());

        Report dest = new Report();
        new ReportDoc(second, dest).convert();
        // Rows 5 and 6 become rows 0 and 1 of the destination, so the formula result 6 sits at the
        // origin.
        assertEquals(6, ((Number) value(dest, 0, 0)).intValue());
        assertEquals("2 of 2", value(dest, 1, 1));
        assertEquals(2, dest.getColumnCount());
        assertEquals(2, dest.getRowCount());
        // Column 1's width of 20 and row 6's height of 30 are kept in the renumbered destination.
        assertEquals(20, dest.getColumnWidth(1));
        assertEquals(30, dest.getRowHeight(1));
    }

    /**
     * Returns the value of the first cell covering the position, asserting that the cell starts
     * exactly there.
     */
    private static Object value(Report report, int column, int row) {
        CellElement cell = (CellElement) report.intersect(column, row, 1, 1).next();
        assertEquals(column, cell.getColumn());
        assertEquals(row, cell.getRow());
        return cell.getValue();
    }

    @Test
    public void mergesASplitCellOnceAndDrawsItsTextAsAnImage() {
        Report report = TestReports.report(1, 1);
        report.addCellElement(new CellElement(1, 0, 2, 1, "split"));
        ReportPage page = new ReportPage(report, new PageInfo(1), new FT[]{new FT(0, 1)},
                new FT[]{new FT(0, 2), new FT(2, 4)}, 0, 0);
        Report dest = new Report();
        new ReportDoc(page, dest).convert();
        Iterator cells = dest.intersect(0, 0, 4, 1);
        CellElement cell = (CellElement) cells.next();
        // The cell spanning columns 1 and 2 must come through as exactly one destination cell with
        // its span intact, its text turned into an image.
        assertFalse(cells.hasNext());
        assertEquals(1, cell.getColumn());
        assertEquals(2, cell.getColumnSpan());
        assertTrue(cell.getValue() instanceof BufferedImage);
    }

    @Test
    public void clipsAndMovesFloatElements() {
        Report report = TestReports.report(1, 1);
        report.setColumnWidth(0, 50);
        report.setColumnWidth(1, 60);
        report.setColumnWidth(2, 70);
        // With columns of 50, 60 and 70 pixels the report is 180 wide; the float runs from x 120
        // to 220.
        report.addFloatElement(new FloatElement(0, 0, 120, 5, new Dimension(100, 10), "f"));
        ReportPage page = new ReportPage(report, new PageInfo(1), new FT[]{new FT(0, 1)}, new FT[]{new FT(0, 3)}, 0, 0);
        Report dest = new Report();
        new ReportDoc(page, dest).convert();
        FloatElement fe = (FloatElement) dest.floatIterator().next();
        // x 120 falls in column 2, which starts at 110, so the left distance becomes 10; the width
        // is clipped to 180 - 120 = 60.
        assertEquals(2, fe.getColumn());
        assertEquals(10, fe.getLeftDistance());
        assertEquals(5, fe.getTopDistance());
        assertEquals(new Dimension(60, 10), fe.getSize());
        // The source float keeps its original offset of 120, so the destination float is a
        // separate object.
        assertEquals(120, ((FloatElement) report.floatIterator().next()).getLeftDistance());
    }
}
