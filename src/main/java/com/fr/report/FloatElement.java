/*
 * A float element sits at a pixel offset from the top-left corner of a given cell and has its own
 * size, value and style. Position, size and style can change after creation; the value is only set
 * through the constructor. Report.execute copies float elements with clone, which is shallow, so a
 * copy shares its size Dimension, value and style with the original. The value is serialized after
 * the default fields through Utils, and reading follows the same order.
 */
package com.fr.report;

import com.fr.base.Style;
import com.fr.util.Utils;

import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 浮动元素, 位于某单元格左上角的偏移处(像素).
 */
public class FloatElement implements Cloneable, Serializable {

    private int column;
    private int row;
    private int leftDistance;
    private int topDistance;
    /**
     * A mutable Dimension shared with any clone. Calling setSize on one element does not affect
     * the other, but changing the width or height of the shared object does.
     */
    private Dimension size;
    // Written by writeObject, so that an image value goes as PNG bytes.
    private transient Object value;
    private Style style;

    public FloatElement(int column, int row, int leftDistance, int topDistance, Dimension size, Object value) {
        this.column = column;
        this.row = row;
        this.leftDistance = leftDistance;
        this.topDistance = topDistance;
        this.size = size;
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public void setLeftDistance(int leftDistance) {
        this.leftDistance = leftDistance;
    }

    public int getTopDistance() {
        return topDistance;
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
    }

    public Dimension getSize() {
        return size;
    }

    public void setSize(Dimension size) {
        this.size = size;
    }

    public Object getValue() {
        return value;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * A shallow copy through Object.clone. The class implements Cloneable, so this call does not
     * throw; it is public so Report.execute can call it.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        Utils.writeValue(out, value);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        value = Utils.readValue(in);
    }
}
