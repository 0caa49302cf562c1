/*
 * Page settings for a report: paper and margins in inches, header and footer heights, a resolution
 * for turning inches into pixels, centring flags, a background with separate preview and print
 * flags, and a one-sheet flag. Getters return the stored objects. PaperSize and Margin are
 * immutable, so they are changed by passing a new one to the setter. Report.execute shares one
 * ReportSettings between a template and its result, so a setter call on either changes both.
 */
package com.fr.report;

import com.fr.base.background.Background;

import java.io.Serializable;

/**
 * 报表设置: 纸张, 边距, 页眉页脚高度(英寸), 居中, 背景和单页打印.
 */
public class ReportSettings implements Serializable {

    /**
     * 1 is landscape.
     */
    private int orientation = 0;
    /**
     * Pixels per inch.
     */
    private int resolution = 96;
    /**
     * 8.5 inches wide by 11 high. Width and height are stored exactly as given, whatever the
     * orientation.
     */
    private PaperSize paperSize = new PaperSize(8.5, 11);
    /**
     * Half an inch on every side, which leaves 7.5 by 10 inches inside the margins.
     */
    private Margin margin = new Margin(0.5, 0.5, 0.5, 0.5);
    /**
     * With the default margins and both heights at 0.4, 11 - 0.5 - 0.5 - 0.4 - 0.4 leaves 9.2
     * inches of page height between header and footer.
     */
    private double headerHeight = 0.4;
    private double footerHeight = 0.4;
    private boolean horizontalCenterOnPage = false;
    private boolean verticalCenterOnPage = false;
    /**
     * Both default to true, so the background shows in preview and in print. Each flag can turn
     * off one mode on its own.
     */
    private boolean previewBackground = true;
    private boolean printBackground = true;
    /**
     * Null means no page background, in which case the two flags above have nothing to draw.
     */
    private Background background;
    /**
     * Shrinks the whole report onto one sheet.
     */
    private boolean lonelyPage = false;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public PaperSize getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(PaperSize paperSize) {
        // PaperSize has no setters, so changing the paper means passing a new instance here.
        this.paperSize = paperSize;
    }

    public Margin getMargin() {
        return margin;
    }

    public void setMargin(Margin margin) {
        this.margin = margin;
    }

    public double getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(double headerHeight) {
        this.headerHeight = headerHeight;
    }

    public double getFooterHeight() {
        return footerHeight;
    }

    public void setFooterHeight(double footerHeight) {
        this.footerHeight = footerHeight;
    }

    public boolean isHorizontalCenterOnPage() {
        return horizontalCenterOnPage;
    }

    public void setHorizontalCenterOnPage(boolean horizontalCenterOnPage) {
        this.horizontalCenterOnPage = horizontalCenterOnPage;
    }

    public boolean isVerticalCenterOnPage() {
        return verticalCenterOnPage;
    }

    public void setVerticalCenterOnPage(boolean verticalCenterOnPage) {
        this.verticalCenterOnPage = verticalCenterOnPage;
    }

    public boolean isPreviewBackground() {
        return previewBackground;
    }

    public void setPreviewBackground(boolean previewBackground) {
        this.previewBackground = previewBackground;
    }

    public boolean isPrintBackground() {
        return printBackground;
    }

    public void setPrintBackground(boolean printBackground) {
        this.printBackground = printBackground;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public boolean isLonelyPage() {
        return lonelyPage;
    }

    public void setLonelyPage(boolean lonelyPage) {
        this.lonelyPage = lonelyPage;
    }
}
