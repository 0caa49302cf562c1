package com.fr.report;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds small reports on a sheet with no margins, header or footer, at 100 pixels an inch, and
 * reads pixels back.
 */
public class TestReports {

    public static Report report(double width, double height) {
        ReportSettings settings = new ReportSettings();
        settings.setResolution(100);
        settings.setPaperSize(new PaperSize(width, height));
        settings.setMargin(new Margin(0, 0, 0, 0));
        settings.setHeaderHeight(0);
        settings.setFooterHeight(0);
        Report report = new Report();
        report.setReportSettings(settings);
        return report;
    }

    public static List pages(Iterator it) {
        List pages = new ArrayList();
        while (it.hasNext()) {
            pages.add(it.next());
        }
        return pages;
    }

    /**
     * Pixels in [x0, x1) x [y0, y1) of the colour, or darker than mid-grey when color is null.
     */
    public static int count(BufferedImage image, Color color, int x0, int y0, int x1, int y1) {
        int n = 0;
        for (int x = x0; x < Math.min(x1, image.getWidth()); x++) {
            for (int y = y0; y < Math.min(y1, image.getHeight()); y++) {
                Color c = new Color(image.getRGB(x, y));
                if (color == null ? c.getRed() + c.getGreen() + c.getBlue() < 384 : c.equals(color)) {
                    n++;
                }
            }
        }
        return n;
    }

    public static int count(BufferedImage image, Color color) {
        return count(image, color, 0, 0, image.getWidth(), image.getHeight());
    }
}
