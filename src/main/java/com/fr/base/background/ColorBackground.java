/*
 * A background that fills any shape with one solid colour.
 */
package com.fr.base.background;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

/**
 * 颜色背景
 */
public class ColorBackground extends Background {

    private Color color;

    private ColorBackground(Color color) {
        this.color = color;
    }

    public static ColorBackground getInstance(Color color) {
        return new ColorBackground(color);
    }

    public void paint(Graphics2D g, Shape shape) {
        // The old paint is saved and put back after the fill, so later drawing on the same
        // Graphics2D keeps its own paint instead of this colour.
        Paint oldPaint = g.getPaint();
        g.setPaint(color);
        g.fill(shape);
        g.setPaint(oldPaint);
    }
}
