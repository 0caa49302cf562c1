/*
 * Header or footer text whose page placeholders are filled in at paint time. applyPageNumber is
 * static so that cell text can use the same replacement.
 */
package com.fr.report;

import com.fr.report.core.PaintUtils;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * 页眉或页脚, 由文本构成, 文本中可以有页码占位符.
 */
public class ReportHF implements Serializable {

    /**
     * 当前页码的占位符
     */
    public static final String PAGE_NUMBER = "{page}";
    /**
     * 总页数的占位符
     */
    public static final String TOTAL_PAGES = "{pages}";

    private String text;

    public ReportHF(String text) {
        this.text = text;
    }

    /**
     * The text with the page placeholders replaced. Used for headers, footers and cell text alike.
     */
    public static String applyPageNumber(String text, int pageNumber, int totalPages) {
        // Literal replacement of every occurrence, not a regex. Example: "Page {page} of {pages}"
        // on page 2 of 5 gives "Page 2 of 5". Replacing {page} first leaves {pages} intact, since
        // in that token an s comes before the brace.
        return text.replace(PAGE_NUMBER, String.valueOf(pageNumber)).replace(TOTAL_PAGES, String.valueOf(totalPages));
    }

    /**
     * 在bounds中画页眉或页脚
     */
    public void paint(Graphics2D g, Rectangle2D bounds, int width, int height, int pageNumber, int totalPages, boolean isPrint) {
        // Draws with a null style. getBounds rounds the Rectangle2D out to the enclosing
        // whole-pixel Rectangle.
        PaintUtils.paintContent(g, applyPageNumber(text, pageNumber, totalPages), null, bounds.getBounds(),
                new Rectangle(0, 0, width, height));
    }
}
