/*
 * Paints one element in layers: background, then content, then border, each limited to the clip
 * part of its bounds. paintFloatElement calls the three in that order, so content lies over the
 * background and the border over both. Content and border draw on a copy of the graphics made by
 * clipped and disposed afterwards, so their clip never reaches the caller's graphics; the
 * background gets only the clipped rectangle. A subreport value is first turned into an image
 * through CellUtils.value2Image.
 */
package com.fr.report.core;

import com.fr.base.Style;
import com.fr.report.FloatElement;
import com.fr.report.cellElement.core.CellUtils;
import com.fr.report.cellElement.core.SubReport;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * 画单元格和浮动元素. bounds is where the whole element lies; clip is the part to draw, relative
 * to the corner of bounds.
 */
public class PaintUtils {

    /**
     * Used where an element has no style of its own.
     */
    private static final Style DEFAULT_STYLE = new Style();

    private PaintUtils() {
    }

    public static void paintBackground(Graphics2D g, Style style, Rectangle bounds, Rectangle clip) {
        if (style != null && style.getBackground() != null) {
            // clip is relative to the corner of bounds, so it is shifted by bounds.x and bounds.y:
            // bounds at (10, 20) with clip (5, 0, 30, 15) paints (15, 20, 30, 15).
            style.getBackground().paint(g, new Rectangle(bounds.x + clip.x, bounds.y + clip.y, clip.width, clip.height));
        }
    }

    /**
     * Text and numbers in the style's font and colour, an image at the corner, a subreport as its
     * image. Null draws nothing.
     */
    public static void paintContent(Graphics2D g, Object value, Style style, Rectangle bounds, Rectangle clip) {
        if (value == null) {
            return;
        }
        if (style == null) {
            style = DEFAULT_STYLE;
        }
        Graphics2D g2 = clipped(g, bounds, clip);
        if (value instanceof SubReport) {
            // The subreport is rendered at the full cell size, with source and dest both the whole
            // cell, and is then drawn like any image; the clip on g2 cuts away whatever lies
            // outside clip.
            Rectangle whole = new Rectangle(0, 0, bounds.width, bounds.height);
            value = CellUtils.value2Image(value, style, whole, whole);
        }
        if (value instanceof Image) {
            g2.drawImage((Image) value, bounds.x, bounds.y, null);
        } else {
            g2.setFont(style.getFont());
            g2.setColor(style.getForeground());
            FontMetrics metrics = g2.getFontMetrics();
            // Text starts 2 pixels in from the left edge and is centred vertically: with height
            // 50, ascent 12 and descent 3, the baseline lies (50 + 12 - 3) / 2 = 29 pixels below
            // bounds.y, integer division dropping the half.
            g2.drawString(String.valueOf(value), bounds.x + 2,
                    bounds.y + (bounds.height + metrics.getAscent() - metrics.getDescent()) / 2);
        }
        g2.dispose();
    }

    public static void paintBorder(Graphics2D g, Style style, Rectangle bounds, Rectangle clip) {
        if (style != null && style.getBorderColor() != null) {
            Graphics2D g2 = clipped(g, bounds, clip);
            g2.setColor(style.getBorderColor());
            // Subtracting 1 keeps the one-pixel outline inside the cell: a cell 100 wide at x gets
            // its border from x to x + 99.
            g2.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
            g2.dispose();
        }
    }

    public static void paintFloatElement(Graphics2D g, FloatElement fe, Rectangle bounds, Rectangle clip) {
        paintBackground(g, fe.getStyle(), bounds, clip);
        paintContent(g, fe.getValue(), fe.getStyle(), bounds, clip);
        paintBorder(g, fe.getStyle(), bounds, clip);
    }

    private static Graphics2D clipped(Graphics2D g, Rectangle bounds, Rectangle clip) {
        // The copy keeps the caller's transform and clip, and clipRect intersects with the
        // existing clip, so it can only narrow it.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.clipRect(bounds.x + clip.x, bounds.y + clip.y, clip.width, clip.height);
        return g2;
    }
}
