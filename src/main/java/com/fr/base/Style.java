/*
 * Drawing attributes for a cell or float element. Styles are shared by reference:
 * CellElement.deriveCellElement copies the reference, so a setter call on one Style changes every
 * cell that holds it. Font and foreground have defaults, while background and border colour stay
 * null until set.
 */
package com.fr.base;

import com.fr.base.background.Background;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * 单元格或浮动元素的样式: 字体, 前景色, 背景和边框颜色.
 */
public class Style implements Serializable {

    /**
     * Defaults to 12-point plain SansSerif, so a new Style always has a usable font.
     */
    private Font font = new Font("SansSerif", Font.PLAIN, 12);
    private Color foreground = Color.black;
    /**
     * Null until set; unlike font and foreground, it has no default.
     */
    private Background background;
    /**
     * Null draws no border.
     */
    private Color borderColor;

    public Style() {
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }
}
