/*
 * Renders one page of a 3 by 3 inch report through PDFDoc onto a 300 by 300 image and checks which
 * elements reach the pixels. The report holds a header, text cells, an image cell, a subreport
 * cell and a text float element. Only the red image and the green subreport background are
 * expected to appear. The dark-pixel count equals the red plus green counts, because pure red and
 * pure green both sum below 384, so no header, cell or float text may be drawn.
 */
package com.fr.report.core.doc;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.TestReports;
import com.fr.report.cellElement.core.SubReport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PDFDocTest {

    @Test
    public void paintsOnlyImagesAndSubreports() {
        Report sub = new Report();
        CellElement green = new CellElement(0, 0, null);
        Style style = new Style();
        style.setBackground(ColorBackground.getInstance(Color.green));
        green.setStyle(style);
        sub.addCellElement(green);

        // A 10 by 10 red image yields exactly 100 red pixels if drawn at full size.
        BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 10, 10);

        Report report = TestReports.report(3, 3);
        report.getReportSettings().setHeaderHeight(0.5);
        report.setHeader(0, new ReportHF("XXXXXXXX"));
        report.addCellElement(new CellElement(0, 0, "XXXXXXXX"));
        report.addCellElement(new CellElement(1, 0, red));
        report.addCellElement(new CellElement(2, 0, new SubReport(sub)));
        report.addFloatElement(new FloatElement(0, 1, 0, 0, new Dimension(20, 20), "XXXXXXXX"));

        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        new PDFDoc((ReportPage) report.generateReportPageIterator().next(), image.createGraphics(), false).convert();
        assertEquals(100, TestReports.count(image, Color.red));
        // The green cell of the subreport is expected to cover a block of 72 by 19 pixels.
        assertEquals(72 * 19, TestReports.count(image, Color.green));
        assertEquals(100 + 72 * 19, TestReports.count(image, null));
    }
}
