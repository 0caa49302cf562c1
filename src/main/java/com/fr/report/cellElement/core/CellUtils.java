package com.fr.report.cellElement.core;

import com.fr.base.Style;
import com.fr.base.core.FT;
import com.fr.base.core.GraphHelper;
import com.fr.report.PageInfo;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.core.PaintUtils;
import com.fr.report.core.doc.PaintDoc;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * 单元格工具
 */
public class CellUtils {

    private CellUtils() {
    }

    /**
     * An image of dest's size showing the value painted over source: the whole cell, placed at
     * source.x / source.y (zero or negative), so that the part that dest names lands on the image.
     */
    public static BufferedImage value2Image(Object value, Style style, Rectangle source, Rectangle dest) {
        BufferedImage image = GraphHelper.createBufferedImage(dest.width, dest.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (value instanceof SubReport) {
            Report report = ((SubReport) value).getReport();
            ReportPage page = new ReportPage(report, new PageInfo(1), new FT[]{new FT(0, report.getRowCount())},
                    new FT[]{new FT(0, report.getColumnCount())}, 0, 0);
            page.setCurrentPageNumber(1);
            // PaintDoc places the content below the margins and header; column 0 / row 0 go to the corner.
            g.translate(source.x - page.getMarginLeft(), source.y - page.getMarginTop() - page.getHeaderHeight());
            new PaintDoc(page, g, false, false).convert();
        } else {
            PaintUtils.paintContent(g, value, style, source, new Rectangle(-source.x, -source.y, dest.width, dest.height));
        }
        g.dispose();
        return image;
    }
}
