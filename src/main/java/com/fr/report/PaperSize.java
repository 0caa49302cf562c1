/*
 * An immutable paper width and height in inches. ReportSettings supplies the default of 8.5 by 11.
 */
package com.fr.report;

import java.io.Serializable;

/**
 * 纸张大小, 单位英寸.
 */
public class PaperSize implements Serializable {

    private double width;
    private double height;

    public PaperSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
