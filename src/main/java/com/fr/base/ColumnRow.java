/*
 * An immutable column and row pair for one cell position. It can only be built through valueOf,
 * and each call makes a new instance.
 */
package com.fr.base;

/**
 * 单元格的列和行
 */
public class ColumnRow {

    private int column;
    private int row;

    private ColumnRow(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public static ColumnRow valueOf(int column, int row) {
        return new ColumnRow(column, row);
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }
}
