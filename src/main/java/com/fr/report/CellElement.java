/*
 * A cell holds its grid position, its span in columns and rows, a value, and attribute objects for
 * style, display, paging and presentation. Report keys cells by position and reads the spans to
 * find the grid size and which cells meet an area. When a cell is derived, its attribute objects
 * are shared by reference rather than copied. Serialization writes the ordinary fields by default
 * and the value through Utils, and reading must follow the same order.
 */
package com.fr.report;

import com.fr.base.Style;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellPageAttr;
import com.fr.report.cellElement.Present;
import com.fr.util.Utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 单元格. Equality is identity.
 */
public class CellElement implements Serializable {

    private int column;
    private int row;
    private int columnSpan = 1;
    private int rowSpan = 1;
    // Written by writeObject, so that an image value goes as PNG bytes.
    private transient Object value;
    private Style style;
    private CellGUIAttr cellGUIAttr;
    private CellPageAttr cellPageAttr;
    private Present present;

    /**
     * Single-cell constructor that delegates with a column span and row span of 1 each.
     */
    public CellElement(int column, int row, Object value) {
        this(column, row, 1, 1, value);
    }

    /**
     * Spans are stored as given. Report reads column + columnSpan as one past the last column
     * covered: column 2 with span 3 covers columns 2, 3 and 4.
     */
    public CellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.value = value;
    }

    /**
     * 在指定位置生成一个新单元格, 值和属性与本单元格相同.
     */
    public CellElement deriveCellElement(int column, int row, int columnSpan, int rowSpan) {
        // The value object and the style, GUI, page and present attributes are shared with this
        // cell, not copied. Report.execute later swaps in a new Formula so that results do not
        // land on the template.
        CellElement cell = new CellElement(column, row, columnSpan, rowSpan, value);
        cell.style = style;
        cell.cellGUIAttr = cellGUIAttr;
        cell.cellPageAttr = cellPageAttr;
        cell.present = present;
        return cell;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public CellGUIAttr getCellGUIAttr() {
        return cellGUIAttr;
    }

    public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
        this.cellGUIAttr = cellGUIAttr;
    }

    public CellPageAttr getCellPageAttr() {
        return cellPageAttr;
    }

    public void setCellPageAttr(CellPageAttr cellPageAttr) {
        this.cellPageAttr = cellPageAttr;
    }

    public Present getPresent() {
        return present;
    }

    public void setPresent(Present present) {
        this.present = present;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Non-transient fields are written first, then the value; readObject reads them in the
        // same order, so the two methods must change together.
        out.defaultWriteObject();
        Utils.writeValue(out, value);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Restores the value after the default fields, matching the order used in writeObject.
        value = Utils.readValue(in);
    }
}
