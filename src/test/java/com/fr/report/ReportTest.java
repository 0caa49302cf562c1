/*
 * JUnit tests of Report: how its cells are cut into page bands and in what order, how a workbook
 * chains the pages of its reports, how execute and its variants compute formulas on a copy, how
 * named table data are kept and renamed, and which objects an executed copy shares with its
 * template.
 */
package com.fr.report;

import com.fr.data.TableData;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.Parameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.*;

public class ReportTest {

    @Test
    public void pagesBandsDownFirstThenAcross() {
        Report report = TestReports.report(2, 2);
        // By the expected bands, columns 0 to 2 (150 pixels together) share a page, while column 3
        // (100) and column 4 (300) each get their own.
        int[] widths = {50, 50, 50, 100, 300};
        for (int i = 0; i < widths.length; i++) {
            report.setColumnWidth(i, widths[i]);
            report.addCellElement(new CellElement(i, 0, "c" + i));
        }
        // Rows of 150 land on separate pages, giving 2 row bands; 3 column bands times 2 row bands
        // make 6 pages.
        report.setRowHeight(0, 150);
        report.setRowHeight(1, 150);
        report.addCellElement(new CellElement(0, 1, "r1"));

        List pages = TestReports.pages(report.generateReportPageIterator());
        assertEquals(6, pages.size());
        // Pages run down first: both row bands of columns 0 to 2, then of column 3, then of column
        // 4, so getXY()[0] is the column band i / 2 and getXY()[1] the row band i % 2.
        int[][] columns = {{0, 1, 2}, {0, 1, 2}, {3}, {3}, {4}, {4}};
        for (int i = 0; i < pages.size(); i++) {
            ReportPage page = (ReportPage) pages.get(i);
            assertEquals(i + 1, page.getCurrentPageNumber());
            // All pages share one PageInfo object, and each reports the total of 6.
            assertSame(((ReportPage) pages.get(0)).getPageInfo(), page.getPageInfo());
            assertEquals(6, page.getTotalPages());
            assertEquals(i / 2, page.getXY()[0]);
            assertEquals(i % 2, page.getXY()[1]);
            assertEquals(columns[i].length, page.getColumnWidthArray().length);
            assertEquals(widths[columns[i][0]], page.getColumnWidthArray()[0]);
            assertEquals(1, page.getRowHeightArray().length);
        }
    }

    @Test
    public void emptyReportHasNoPagesAndWorkBookGivesReportsInTurn() {
        assertFalse(new Report().generateReportPageIterator().hasNext());

        Report first = TestReports.report(1, 1);
        // The cell spans three rows and row 1 is 100 high, which gives the first report 3 pages;
        // with the second report's page that makes 4.
        first.addCellElement(new CellElement(0, 0, 1, 3, "a"));
        first.setRowHeight(1, 100);
        Report second = TestReports.report(1, 1);
        second.addCellElement(new CellElement(0, 0, "b"));
        WorkBook book = new WorkBook();
        book.addReport(first);
        book.addReport(second);
        List pages = TestReports.pages(book.generateReportPageIterator());
        assertEquals(4, pages.size());
        for (int i = 0; i < 3; i++) {
            assertSame(first, ((ReportPage) pages.get(i)).getSourceReport());
        }
        assertSame(second, ((ReportPage) pages.get(3)).getSourceReport());
        // Totals are counted per report, so the second report's only page reports 1, not 4.
        assertEquals(1, ((ReportPage) pages.get(3)).getTotalPages());
    }

    @Test
    public void executeComputesACopyWithTheParameters() {
        Report template = new Report();
        template.addCellElement(new CellElement(0, 0, new Formula("=price * qty")));
        template.addCellElement(new CellElement(0, 1, new Formula("=qty + 1")));
        template.addCellElement(new CellElement(0, 2, "text"));

        // Parameters come from the formulas in cell order, once per name: qty is read twice but
        // listed once, and the text cell adds none.
        Parameter[] parameters = template.getParameters();
        assertEquals(2, parameters.length);
        assertEquals("price", parameters[0].getName());
        assertEquals("qty", parameters[1].getName());

        Map map = new HashMap();
        map.put("price", Integer.valueOf(7));
        map.put("qty", Integer.valueOf(3));
        // All three variants return copies with computed results: 7 * 3 = 21 and 3 + 1 = 4.
        Report[] results = {(Report) template.execute(map), (Report) template.execute4Write(map),
                (Report) template.execute4Form(map)};
        for (int i = 0; i < results.length; i++) {
            assertEquals(21, ((Number) result(results[i], 0)).intValue());
            assertEquals(4, ((Number) result(results[i], 1)).intValue());
        }
        // The template's own formula keeps a null result after all three runs.
        assertNull(result(template, 0));

        // The value from prepare4Recalculate is what recalculate takes, and this pair stores the
        // results on the template itself.
        template.recalculate(template.prepare4Recalculate(map));
        assertEquals(21, ((Number) result(template, 0)).intValue());
    }

    /**
     * Reads the stored result of the Formula in column 0 of the given row; that cell must hold a
     * Formula, or the cast throws.
     */
    private static Object result(Report report, int row) {
        return ((Formula) ((CellElement) report.intersect(0, row, 1, 1).next()).getValue()).getResult();
    }

    @Test
    public void keepsTableDataByName() {
        Report report = new Report();
        // One empty anonymous TableData is stored under three names; only identity is checked.
        TableData a = new TableData() {
        };
        report.putTableData("b", a);
        report.putTableData("a", a);
        report.putTableData("c", a);
        // Renaming fails for a missing name and for a target already in use; b still exists
        // afterwards, since the next rename of b succeeds.
        assertFalse(report.renameTableData("missing", "d"));
        assertFalse(report.renameTableData("b", "c"));
        assertTrue(report.renameTableData("b", "d"));
        assertSame(a, report.getTableData("d"));
        assertNull(report.getTableData("b"));
        report.removeTableData("a");
        Iterator names = report.getTableDataNameIterator();
        // c comes before d, though b, now named d, was put in first.
        assertEquals("c", names.next());
        assertEquals("d", names.next());
        assertFalse(names.hasNext());
        report.clearAllTableData();
        assertFalse(report.getTableDataNameIterator().hasNext());
    }

    @Test
    public void executedCopyKeepsSettingsAttributesAndHeaders() {
        Report template = TestReports.report(3, 4);
        ReportWebAttr webAttr = new ReportWebAttr();
        ReportPageAttr pageAttr = new ReportPageAttr();
        ReportParameterAttr parameterAttr = new ReportParameterAttr();
        com.fr.report.io.ReportExportAttr exportAttr = new com.fr.report.io.ReportExportAttr();
        ReportHF odd = new ReportHF("odd");
        template.setReportWebAttr(webAttr);
        template.setReportPageAttr(pageAttr);
        template.setReportParameterAttr(parameterAttr);
        template.setReportExportAttr(exportAttr);
        template.setHeader(3, odd);
        template.setFooter(4, odd);

        Report copy = (Report) template.execute(new HashMap());
        // The copy shares the template's very settings and attribute objects; assertSame shows
        // none of them is cloned.
        assertSame(template.getReportSettings(), copy.getReportSettings());
        assertSame(webAttr, copy.getReportWebAttr());
        assertSame(pageAttr, copy.getReportPageAttr());
        assertSame(parameterAttr, copy.getReportParameterAttr());
        assertSame(exportAttr, copy.getReportExportAttr());
        // Headers and footers are kept per type: odd was set as header 3 and footer 4 only, so
        // header 4 stays null.
        assertSame(odd, copy.getHeader(3));
        assertNull(copy.getHeader(4));
        assertSame(odd, copy.getFooter(4));
    }
}
