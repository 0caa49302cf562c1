/*
 * Paints pages produced from small reports and checks their pixels for repeated cells, split float
 * elements, page placeholders, HTML, blob and clob values, custom presenters, shrink-to-sheet
 * printing and PostScript output. Most tests build a report with TestReports, iterate its pages
 * and rasterise one page through ReportPage.toImage or through the Printable print method. A pixel
 * count of zero means nothing dark was drawn, and a count above zero means something was. The
 * present test writes to the static DialogProcessor.doPresentMap and removes its entry in a
 * finally block, so later tests on that thread are unaffected.
 */
package com.fr.report.core.doc;

import com.fr.base.core.FT;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.PageInfo;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.TestReports;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellPageAttr;
import com.fr.report.cellElement.Present;
import com.fr.report.script.Calculator;
import com.fr.web.core.dialog.DialogProcessor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

import static org.junit.Assert.*;

public class PaintDocTest {

    /**
     * The whole page list is collected first, so asking for index 1 fails when the report fits on
     * a single page.
     */
    private static BufferedImage paint(Report report, int pageIndex) {
        List pages = TestReports.pages(report.generateReportPageIterator());
        return (BufferedImage) ((ReportPage) pages.get(pageIndex)).toImage(false);
    }

    /**
     * A one-inch sheet with a single cell at the origin, with the given display attributes, which
     * may be null.
     */
    private static Report oneCell(Object value, CellGUIAttr cga) {
        Report report = TestReports.report(1, 1);
        CellElement cell = new CellElement(0, 0, value);
        cell.setCellGUIAttr(cga);
        report.addCellElement(cell);
        return report;
    }

    @Test
    public void repeatingCellIsDrawnAgainOnTheNextPage() {
        Report report = TestReports.report(1, 1);
        // The cell spans six rows; rows 0 to 2 are 20 pixels and row 3 is 40, so rows 0 to 3
        // already fill the 100-pixel sheet and the rest moves to page 2.
        CellElement cell = new CellElement(0, 0, 1, 6, "XXXX");
        report.addCellElement(cell);
        for (int i = 0; i < 6; i++) {
            report.setRowHeight(i, 20);
        }
        report.setRowHeight(3, 40);
        // Without the repeat attribute the second page has no dark pixels; setting it makes the
        // cell's text appear there too.
        assertEquals(0, TestReports.count(paint(report, 1), null));
        CellPageAttr repeat = new CellPageAttr();
        repeat.setRepeat(true);
        cell.setCellPageAttr(repeat);
        assertTrue(TestReports.count(paint(report, 1), null) > 0);
    }

    @Test
    public void floatElementCutByAPageShowsItsVisiblePart() {
        Report report = TestReports.report(1, 1);
        for (int i = 0; i < 10; i++) {
            report.setRowHeight(i, 20);
        }
        // A cell in row 9 makes the ten 20-pixel rows count, giving 200 pixels and two pages.
        report.addCellElement(new CellElement(1, 9, "x"));
        BufferedImage redOverBlue = new BufferedImage(20, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = redOverBlue.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 20);
        g.setColor(Color.blue);
        g.fillRect(0, 20, 20, 20);
        // The float starts at row 4 (y 80), so its red top 20 pixels end at y 100 on page 1, and
        // its blue lower half begins page 2.
        report.addFloatElement(new FloatElement(0, 4, 0, 0, new Dimension(20, 40), redOverBlue));
        BufferedImage second = paint(report, 1);
        assertEquals(0, TestReports.count(second, Color.red));
        // The blue half must fill the top-left 20 by 20 corner of page 2, which is 400 pixels,
        // with no red carried over.
        assertEquals(400, TestReports.count(second, Color.blue, 0, 0, 20, 20));
    }

    @Test
    public void replacesPagePlaceholders() {
        // On a one-page report the placeholders should render pixel for pixel like the literal
        // text "1/1".
        BufferedImage placeholders = paint(oneCell("{page}/{pages}", null), 0);
        BufferedImage numbers = paint(oneCell("1/1", null), 0);
        assertArrayEquals(numbers.getRGB(0, 0, 100, 100, null, 0, 100), placeholders.getRGB(0, 0, 100, 100, null, 0, 100));
    }

    @Test
    public void paintsHtmlBlobsAndClobs() throws Exception {
        CellGUIAttr html = new CellGUIAttr();
        html.setShowAsHTML(true);
        String red = "<div style='background:#ff0000;width:40px;height:10px'></div>";
        // With HTML display on, the 40 by 10 red div is drawn. Without it the markup is drawn as
        // text, so no pure red pixels appear.
        assertTrue(TestReports.count(paint(oneCell(red, html), 0), Color.red) > 100);
        assertEquals(0, TestReports.count(paint(oneCell(red, null), 0), Color.red));

        BufferedImage redImage = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = redImage.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 10);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(redImage, "png", png);
        CellGUIAttr asImage = new CellGUIAttr();
        asImage.setShowAsImage(true);
        // The 20 by 10 red PNG, shown as an image, must yield exactly 200 red pixels, so it is
        // drawn unscaled.
        assertEquals(200, TestReports.count(paint(oneCell(new SerialBlob(png.toByteArray()), asImage), 0), Color.red));
        // Without the image flag, blob and clob values still draw something dark.
        assertTrue(TestReports.count(paint(oneCell(new SerialBlob("Blob".getBytes("UTF-8")), null), 0), null) > 0);
        assertTrue(TestReports.count(paint(oneCell(new SerialClob("Clob".toCharArray()), null), 0), null) > 0);
    }

    @Test
    public void presentsOnlyForAThreadInDoPresentMap() throws Exception {
        Report report = oneCell(null, null);
        ((CellElement) report.intersect(0, 0, 1, 1).next()).setPresent(new Present() {
            public Object present(Object value, Calculator calculator) {
                // The presenter adds the current column to a fixed prefix, so its output proves
                // the calculator was supplied.
                return "XXXX" + calculator.getCurrentColumnRow().getColumn();
            }
        });
        ReportPage page = (ReportPage) report.generateReportPageIterator().next();
        // With no entry for this thread in doPresentMap, printing draws nothing dark, so the
        // presenter is not used.
        assertEquals(0, TestReports.count(print(page, new PageFormat()), null));
        DialogProcessor.doPresentMap.put(Thread.currentThread(), Boolean.TRUE);
        try {
            assertTrue(TestReports.count(print(page, new PageFormat()), null) > 0);
        } finally {
            DialogProcessor.doPresentMap.remove(Thread.currentThread());
        }
    }

    @Test
    public void printShrinksTheWholeReportOntoOneSheet() throws Exception {
        Report report = TestReports.report(2, 2);
        CellElement far = new CellElement(9, 0, "XXXX");
        report.addCellElement(far);
        // The page is built by hand from fixed row and column arguments rather than paginated from
        // the 2-inch sheet.
        ReportPage page = new ReportPage(report, new PageInfo(1), new FT[]{new FT(0, 1)}, new FT[]{new FT(0, 10)}, 0, 0);
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        // 144 by 144 points is 2 by 2 inches, since PageFormat measures in 1/72 inch.
        paper.setImageableArea(0, 0, 144, 144);
        format.setPaper(paper);
        // The cell in column 9 stays invisible until the lonely-page setting is on; with it,
        // printing draws the cell within the sheet.
        assertEquals(0, TestReports.count(print(page, format), null));
        report.getReportSettings().setLonelyPage(true);
        assertTrue(TestReports.count(print(page, format), null) > 0);
    }

    /**
     * Prints page index 0 onto a 200 by 200 white canvas and requires the page to report that it
     * exists.
     */
    private static BufferedImage print(ReportPage page, PageFormat format) throws Exception {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 200, 200);
        assertEquals(Printable.PAGE_EXISTS, page.print(g, format, 0));
        return image;
    }

    @Test
    public void printsPagesOfABookToPostScript() throws Exception {
        Report report = TestReports.report(1, 1);
        // A 90-pixel row 0 plus row 1 under the two-row cell overflow the 100-pixel sheet, giving
        // two pages.
        report.addCellElement(new CellElement(0, 0, 1, 2, "XXXX"));
        report.setRowHeight(0, 90);
        Book book = new Book();
        List pages = TestReports.pages(report.generateReportPageIterator());
        for (int i = 0; i < pages.size(); i++) {
            book.append((ReportPage) pages.get(i), new PageFormat());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrinterJob job = PrinterJob.getPrinterJob();
        // The first PostScript stream print service is used; if the platform offers none, the
        // array index fails.
        job.setPrintService(StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(out));
        job.setPageable(book);
        job.print();
        String ps = out.toString("ISO-8859-1");
        // The PostScript output must contain a second page marker but no third, one printed page
        // per report page.
        assertTrue(ps.contains("%%Page: 2 2"));
        assertFalse(ps.contains("%%Page: 3"));
    }
}
