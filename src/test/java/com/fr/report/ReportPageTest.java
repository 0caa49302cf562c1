/*
 * JUnit tests of ReportPage: how it turns report settings in inches into pixels, which column
 * widths and row heights a page carries, how web settings fall back to the global config, which
 * header and footer a page number selects, what a rendered page image contains, and that a
 * serialized page reads back and draws the same pixels.
 */
package com.fr.report;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.FT;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import static org.junit.Assert.*;

public class ReportPageTest {

    @Test
    public void readsGeometryFromSettingsAndBands() {
        Report report = new Report();
        ReportSettings settings = new ReportSettings();
        // Margin takes top, left, bottom and right in inches; the asserts below read them at 96
        // pixels per inch: 1 gives 96, 0.5 gives 48, 0.25 gives 24 and 0.75 gives 72.
        settings.setMargin(new Margin(1, 0.5, 0.25, 0.75));
        // Header 0.5 inch and footer 0.25 inch come out as 48 and 24 pixels.
        settings.setHeaderHeight(0.5);
        settings.setFooterHeight(0.25);
        report.setReportSettings(settings);
        // Columns 0 to 7 get widths 10 to 17, width = 10 + index, so each expected width names its
        // column.
        for (int i = 0; i < 8; i++) {
            report.setColumnWidth(i, 10 + i);
        }
        report.setRowHeight(1, 33);
        // The first band array holds rows, the second columns, each FT an end-exclusive range:
        // rows FT(1, 2) give row 1 only, and columns FT(2, 4) and FT(7, 8) give columns 2, 3 and
        // 7. The last two arguments come back from getXY.
        ReportPage page = new ReportPage(report, new PageInfo(1), new FT[]{new FT(1, 2)},
                new FT[]{new FT(2, 4), new FT(7, 8)}, 3, 4);

        // The default paper is 816 x 1056 pixels, that is 8.5 x 11 inches at 96 per inch.
        assertEquals(816, page.getPaperWidth());
        assertEquals(1056, page.getPaperHeight());
        // Orientation is read each time the size is asked for, not when the page is built, so
        // setting it to 1 afterwards swaps width and height.
        settings.setOrientation(1);
        assertEquals(1056, page.getPaperWidth());
        assertEquals(816, page.getPaperHeight());
        assertEquals(96, page.getMarginTop());
        assertEquals(48, page.getMarginLeft());
        assertEquals(24, page.getMarginBottom());
        assertEquals(72, page.getMarginRight());
        assertEquals(48, page.getHeaderHeight());
        assertEquals(24, page.getFooterHeight());
        // Widths of columns 2, 3 and 7 (10 + index), and only row 1's height 33, confirm that band
        // ends are exclusive.
        assertArrayEquals(new int[]{12, 13, 17}, page.getColumnWidthArray());
        assertArrayEquals(new int[]{33}, page.getRowHeightArray());
        assertArrayEquals(new int[]{3, 4}, page.getXY());
    }

    @Test
    public void reportWebSettingsWinOverTheGlobalOnes() {
        Report report = new Report();
        ReportPage page = new ReportPage(report, new PageInfo(1), new FT[0], new FT[0], 0, 0);
        // With neither report nor global web attributes set, the margin is empty and both flags
        // are false.
        assertEquals(0, page.getWebMargin().length);
        assertFalse(page.getWebPageModel());
        assertFalse(page.getWebPagePaintModel());

        WebPage global = new WebPage();
        global.setMargin(new String[]{"global"});
        global.setIsPage(true);
        global.setShowAsImage(true);
        ReportWebAttr globalAttr = new ReportWebAttr();
        globalAttr.setWebPage(global);
        // The global config outlives this test, so the finally block resets it to null and later
        // tests start without it.
        FRContext.getConfigManager().setReportWebAttr(globalAttr);
        try {
            // The page was built before the global setting existed and still sees it, so web
            // settings are looked up on each call.
            assertEquals("global", page.getWebMargin()[0]);
            assertTrue(page.getWebPageModel());
            assertTrue(page.getWebPagePaintModel());

            // The report's own WebPage wins as a whole: its fresh flags stay false and the global
            // true values are not merged in.
            ReportWebAttr own = new ReportWebAttr();
            own.setWebPage(new WebPage());
            own.getWebPage().setMargin(new String[]{"own"});
            report.setReportWebAttr(own);
            assertEquals("own", page.getWebMargin()[0]);
            assertFalse(page.getWebPageModel());
            assertFalse(page.getWebPagePaintModel());
        } finally {
            FRContext.getConfigManager().setReportWebAttr(null);
        }
    }

    @Test
    public void picksHeaderAndFooterByType() {
        Report report = new Report();
        // The same ReportHF serves as header and footer of each type 0 to 4, so one expected table
        // checks both.
        ReportHF[] hf = new ReportHF[5];
        for (int i = 0; i < 5; i++) {
            hf[i] = new ReportHF("type " + i);
            report.setHeader(i, hf[i]);
            report.setFooter(i, hf[i]);
        }
        ReportPage page = new ReportPage(report, new PageInfo(4), new FT[0], new FT[0], 0, 0);
        // With 4 pages in total, page 1 picks type 1, page 2 type 4, page 3 type 3 and page 4 type
        // 2.
        int[] expected = {1, 4, 3, 2};
        for (int n = 1; n <= 4; n++) {
            page.setCurrentPageNumber(n);
            assertSame(hf[expected[n - 1]], page.getHeader());
            assertSame(hf[expected[n - 1]], page.getFooter());
        }
        // With one page in total, page 1 is also the last page, and type 1 is still the one
        // picked.
        page.setPageInfo(new PageInfo(1));
        page.setCurrentPageNumber(1);
        assertSame(hf[1], page.getHeader());
        // Once types 1 to 4 are cleared, the lookup falls back to type 0.
        for (int i = 1; i < 5; i++) {
            report.setHeader(i, null);
        }
        assertSame(hf[0], page.getHeader());
    }

    @Test
    public void rendersCellsHeaderFooterAndFloatElements() {
        Report report = TestReports.report(2, 2);
        report.getReportSettings().setMargin(new Margin(0.2, 0, 0.2, 0));
        report.getReportSettings().setHeaderHeight(0.2);
        report.getReportSettings().setFooterHeight(0.2);
        report.setHeader(0, new ReportHF("Head {page}"));
        report.setFooter(0, new ReportHF("Foot {pages}"));
        Style red = new Style();
        red.setBackground(ColorBackground.getInstance(Color.red));
        red.setBorderColor(Color.blue);
        CellElement cell = new CellElement(0, 0, "12345");
        cell.setStyle(red);
        report.addCellElement(cell);
        report.setColumnWidth(0, 100);
        report.setRowHeight(0, 50);
        FloatElement fe = new FloatElement(0, 0, 60, 10, new Dimension(20, 20), null);
        Style green = new Style();
        green.setBackground(ColorBackground.getInstance(Color.green));
        fe.setStyle(green);
        report.addFloatElement(fe);

        ReportPage page = (ReportPage) report.generateReportPageIterator().next();
        BufferedImage image = (BufferedImage) page.toImage(false);
        assertEquals(200, image.getWidth());
        assertTrue(TestReports.count(image, null, 0, 20, 200, 40) > 0);
        assertTrue(TestReports.count(image, null, 0, 160, 200, 180) > 0);
        // The cell's area x 0 to 100, y 40 to 90 holds 5000 pixels; the border, the text and the
        // green box take some of them, hence the lower bound of 3000.
        assertTrue(TestReports.count(image, Color.red, 0, 40, 100, 90) > 3000);
        assertTrue(TestReports.count(image, null, 2, 42, 98, 88) > 0);
        // The blue outline of the 100 x 50 cell is 2 * (100 + 50) - 4 = 296 pixels, and at least
        // 290 of them must be blue.
        assertTrue(TestReports.count(image, Color.blue, 0, 40, 100, 90) >= 290);
        // Exactly 400 green pixels in x 60 to 80, y 50 to 70: the 20 x 20 box sits at offset (60,
        // 10) from cell (0, 0), whose corner lies at y 40, and is drawn over the red background.
        // Its null value means paintContent draws nothing on it.
        assertEquals(400, TestReports.count(image, Color.green, 60, 50, 80, 70));
        // Nothing is counted between the cell's bottom at y 90 and the footer band.
        assertEquals(0, TestReports.count(image, null, 0, 90, 200, 160));
    }

    @Test
    public void serializesAndReadsBack() throws Exception {
        Report report = TestReports.report(2, 2);
        report.addCellElement(new CellElement(0, 0, "a"));
        report.setColumnWidth(0, 42);
        // Only the 20 x 10 corner is painted red and the rest stays transparent; getRGB includes
        // alpha, so the pixel compare below checks it as well.
        BufferedImage red = new BufferedImage(30, 15, BufferedImage.TYPE_INT_ARGB);
        Graphics g = red.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 10);
        report.addCellElement(new CellElement(1, 0, red));
        // The same image object is also a float element's value, so both holders go through
        // serialization.
        report.addFloatElement(new FloatElement(0, 2, 5, 5, new Dimension(30, 15), red));
        ReportPage written = (ReportPage) report.generateReportPageIterator().next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        // The source report is written along with the page, as getSourceReport on the read copy
        // shows.
        out.writeObject(written);
        out.close();
        ReportPage page = (ReportPage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Column 0 keeps its width 42, and the unset column 1 reports 72.
        assertArrayEquals(new int[]{42, 72}, page.getColumnWidthArray());
        assertEquals(1, page.getTotalPages());
        assertEquals("a", ((CellElement) page.getSourceReport().intersect(0, 0, 1, 1).next()).getValue());
        // Identity is checked only on the written page; the read copy's image is checked by its
        // pixels below.
        assertSame(red, ((CellElement) written.getSourceReport().intersect(1, 0, 1, 1).next()).getValue());
        BufferedImage before = (BufferedImage) written.toImage(false);
        BufferedImage after = (BufferedImage) page.toImage(false);
        // Red must survive the round trip, then every pixel of the two renderings must match,
        // alpha included.
        assertTrue(TestReports.count(after, Color.red) > 0);
        for (int x = 0; x < before.getWidth(); x++) {
            for (int y = 0; y < before.getHeight(); y++) {
                assertEquals(before.getRGB(x, y), after.getRGB(x, y));
            }
        }
    }
}
