/*
 * An immutable set of four page margins in inches. To change any margin, build a new Margin.
 */
package com.fr.report;

import java.io.Serializable;

/**
 * 页边距, 单位英寸.
 */
public class Margin implements Serializable {

    private double top;
    private double left;
    private double bottom;
    private double right;

    /**
     * Arguments run top, left, bottom, right, not clockwise; passing top, right, bottom, left
     * would swap the left and right margins.
     */
    public Margin(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public double getTop() {
        return top;
    }

    public double getLeft() {
        return left;
    }

    public double getBottom() {
        return bottom;
    }

    public double getRight() {
        return right;
    }
}
