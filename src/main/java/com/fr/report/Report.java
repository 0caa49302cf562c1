/*
 * A Report is both a template and, after execute, the result of running it. Cells are kept in a
 * map by position, float elements in a list, and column widths and row heights in DynamicValueList
 * instances. execute builds a fresh Report: it copies the cells and floats, shares the settings
 * and table data, then runs prepare4Recalculate and recalculate so that each copied Formula gets
 * its result while the template's formulas stay untouched. generateReportPageIterator splits the
 * used columns and rows into bands that fit the page's content area, then makes one ReportPage for
 * each pair of bands; all pages share one PageInfo.
 */
package com.fr.report;

import com.fr.base.ColumnRow;
import com.fr.base.core.FT;
import com.fr.data.TableData;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.io.ReportExportAttr;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表: a grid of cells with float elements, and the template around it.
 */
public class Report implements ReportTemplate, Serializable {

    /**
     * Cells keyed by their column and row, in the order added.
     */
    private Map cellMap = new LinkedHashMap();
    /**
     * Float elements in the order they were added.
     */
    private List floatList = new ArrayList();
    /**
     * Both lists are read by bands when the report is paged. execute copies them only for the used
     * columns and rows.
     */
    private DynamicValueList columnWidthList = new DynamicValueList(72);
    private DynamicValueList rowHeightList = new DynamicValueList(19);

    /**
     * Table data by name. Insertion order drives getTableDataNameIterator, and renameTableData
     * moves a renamed entry to the end.
     */
    private Map tableDataMap = new LinkedHashMap();
    private ReportSettings reportSettings;
    private ReportExportAttr reportExportAttr;
    private ReportPageAttr reportPageAttr;
    private ReportWebAttr reportWebAttr;
    private ReportParameterAttr reportParameterAttr;
    /**
     * By type: 0 every page, 1 first, 2 last, 3 odd, 4 even.
     */
    private ReportHF[] headers = new ReportHF[5];
    private ReportHF[] footers = new ReportHF[5];

    ////////////////////////////////////////////////////////////////////////////

    /**
     * A cell at the same column and row is replaced.
     */
    public void addCellElement(CellElement cell) {
        // The key is a java.awt.Point, whose equals compares x and y. A second cell at the same
        // column and row replaces the first but keeps the first one's place in iteration order. A
        // spanning cell is keyed only by its top-left position.
        cellMap.put(new Point(cell.getColumn(), cell.getRow()), cell);
    }

    /**
     * The cells whose area meets the rectangle.
     */
    public Iterator intersect(int column, int row, int columnSpan, int rowSpan) {
        // Rectangle.intersects needs an overlap with positive area, so a zero span never matches.
        // Example: the query (0,0,2,2) and a cell at column 1, row 1 spanning 3 by 1 overlap at
        // column 1, row 1, so that cell is returned.
        Rectangle area = new Rectangle(column, row, columnSpan, rowSpan);
        List result = new ArrayList();
        for (Iterator it = cellMap.values().iterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            if (area.intersects(new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan()))) {
                result.add(cell);
            }
        }
        // Every cell is scanned. The result is a separate list, so cells added during iteration do
        // not show up in it.
        return result.iterator();
    }

    public void addFloatElement(FloatElement floatElement) {
        floatList.add(floatElement);
    }

    public Iterator floatIterator() {
        // Returns the live list's iterator, so calling its remove deletes the float element from
        // this report.
        return floatList.iterator();
    }

    /**
     * One past the last column that a cell spans; 0 when empty.
     */
    public int getColumnCount() {
        // Example: a cell at column 0 with span 1 and a cell at column 3 with span 2 give max(1,
        // 5) = 5.
        int count = 0;
        for (Iterator it = cellMap.values().iterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            count = Math.max(count, cell.getColumn() + cell.getColumnSpan());
        }
        return count;
    }

    /**
     * One past the last row that a cell spans; 0 when empty.
     */
    public int getRowCount() {
        int count = 0;
        for (Iterator it = cellMap.values().iterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            count = Math.max(count, cell.getRow() + cell.getRowSpan());
        }
        return count;
    }

    public int getColumnWidth(int column) {
        return columnWidthList.get(column);
    }

    public void setColumnWidth(int column, int width) {
        columnWidthList.set(column, width);
    }

    public int getRowHeight(int row) {
        return rowHeightList.get(row);
    }

    public void setRowHeight(int row, int height) {
        rowHeightList.set(row, height);
    }

    public DynamicValueList getColumnWidthList() {
        return columnWidthList;
    }

    public DynamicValueList getRowHeightList() {
        return rowHeightList;
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * A parameter for each name that the formula cells read, first seen first, once each.
     */
    public Parameter[] getParameters() {
        // Keeps first-seen order; the contains check drops names repeated within or across
        // formulas.
        List names = new ArrayList();
        for (Iterator it = cellMap.values().iterator(); it.hasNext(); ) {
            Object value = ((CellElement) it.next()).getValue();
            if (value instanceof Formula) {
                List formulaNames = Calculator.getVariableNames(((Formula) value).getContent());
                for (int i = 0; i < formulaNames.size(); i++) {
                    if (!names.contains(formulaNames.get(i))) {
                        names.add(formulaNames.get(i));
                    }
                }
            }
        }
        Parameter[] parameters = new Parameter[names.size()];
        for (int i = 0; i < parameters.length; i++) {
            // Each name is cast to String, so Calculator.getVariableNames must return strings or
            // this throws ClassCastException.
            parameters[i] = new Parameter((String) names.get(i));
        }
        return parameters;
    }

    /**
     * A copy of this report, recalculated with the parameters. The template keeps no results.
     */
    public ReportTemplate execute(Map parameterMap) {
        Report result = new Report();
        for (Iterator it = cellMap.values().iterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            // The copy shares its value and attributes with the template cell.
            CellElement copy = cell.deriveCellElement(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan());
            if (copy.getValue() instanceof Formula) {
                // A new Formula with the same content replaces the shared one, so recalculate
                // writes its result to the copy and the template's Formula gets none. Other kinds
                // of value stay shared.
                copy.setValue(new Formula(((Formula) copy.getValue()).getContent()));
            }
            result.addCellElement(copy);
        }
        // Clones are shallow, so their value, style and size objects are still shared with the
        // template.
        for (int i = 0; i < floatList.size(); i++) {
            try {
                result.addFloatElement((FloatElement) ((FloatElement) floatList.get(i)).clone());
            } catch (CloneNotSupportedException e) {
                // FloatElement implements Cloneable, so this is not expected. Wrapping it keeps
                // execute free of a checked exception.
                throw new IllegalStateException(e);
            }
        }
        // Only widths for columns 0 to getColumnCount()-1 of the template are copied; a width set
        // beyond the last used column does not carry over. Row heights below follow the same rule.
        for (int i = 0; i < getColumnCount(); i++) {
            result.setColumnWidth(i, getColumnWidth(i));
        }
        for (int i = 0; i < getRowCount(); i++) {
            result.setRowHeight(i, getRowHeight(i));
        }
        // Only the map is new. The TableData objects are shared, so renaming or removing in the
        // result leaves the template alone.
        result.tableDataMap.putAll(tableDataMap);
        // The settings and attribute objects are shared by reference with the template.
        result.reportSettings = reportSettings;
        result.reportExportAttr = reportExportAttr;
        result.reportPageAttr = reportPageAttr;
        result.reportWebAttr = reportWebAttr;
        result.reportParameterAttr = reportParameterAttr;
        // The arrays are cloned so that set calls on the result stay separate, but the ReportHF
        // objects inside them are shared.
        result.headers = (ReportHF[]) headers.clone();
        result.footers = (ReportHF[]) footers.clone();
        // The result's own calculator runs over the result's cells only.
        result.recalculate(result.prepare4Recalculate(parameterMap));
        return result;
    }

    /**
     * Write mode and form mode both take the same path as execute here.
     */
    public ReportTemplate execute4Write(Map parameterMap) {
        return execute(parameterMap);
    }

    public ReportTemplate execute4Form(Map parameterMap) {
        return execute(parameterMap);
    }

    /**
     * Pages the report: columns into bands as wide as the content area, rows into bands as high,
     * each band holding at least one; one page for each pair, down first, then across.
     */
    public PageIterator generateReportPageIterator() {
        // A probe page with no PageInfo, no bands and position 0,0 is made only to read the paper,
        // margin, header and footer sizes.
        ReportPage probe = new ReportPage(this, null, new FT[0], new FT[0], 0, 0);
        // Available width is paper width minus the left and right margins; available height also
        // subtracts the header and footer heights. Both are compared directly with the values in
        // the size lists.
        List columnBands = bands(columnWidthList, getColumnCount(),
                probe.getPaperWidth() - probe.getMarginLeft() - probe.getMarginRight());
        List rowBands = bands(rowHeightList, getRowCount(), probe.getPaperHeight() - probe.getMarginTop()
                - probe.getMarginBottom() - probe.getHeaderHeight() - probe.getFooterHeight());

        // The total is the product: 2 column bands and 3 row bands give 6 pages, all sharing this
        // one PageInfo.
        PageInfo pageInfo = new PageInfo(columnBands.size() * rowBands.size());
        List pages = new ArrayList();
        // Column bands form the outer loop and row bands the inner loop. With 2 by 3 bands, pages
        // 1 to 3 run down the first column band and pages 4 to 6 down the second.
        for (int x = 0; x < columnBands.size(); x++) {
            for (int y = 0; y < rowBands.size(); y++) {
                ReportPage page = new ReportPage(this, pageInfo, new FT[]{(FT) rowBands.get(y)},
                        new FT[]{(FT) columnBands.get(x)}, x, y);
                // Page numbers start at 1 and come from the count of pages already added.
                page.setCurrentPageNumber(pages.size() + 1);
                pages.add(page);
            }
        }
        return new PageIterator(pages);
    }

    /**
     * A greedy split of 0..count-1 into [from,to) bands. Each band takes its first item even if
     * that item alone exceeds space, so the loop always moves forward. Example: sizes 50, 30, 40
     * with space 80 give [0,2) using 80, then [2,3). A count of 0 gives no bands and so no pages.
     */
    private static List bands(DynamicValueList sizeList, int count, int space) {
        List bands = new ArrayList();
        int from = 0;
        while (from < count) {
            int to = from + 1;
            int used = sizeList.get(from);
            while (to < count && used + sizeList.get(to) <= space) {
                used += sizeList.get(to);
                to++;
            }
            bands.add(new FT(from, to));
            from = to;
        }
        return bands;
    }

    public Calculator prepare4Recalculate(Map parameterMap) {
        // Only the parameter map goes in here; recalculate attaches the report afterwards.
        return Calculator.createCalculator(parameterMap);
    }

    /**
     * Every formula cell gets its result.
     */
    public void recalculate(Calculator calculator) {
        // The report must be set before any eval. Formulas are evaluated in the cell map's
        // insertion order.
        calculator.setCurrentReport(this);
        for (Iterator it = cellMap.values().iterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            if (cell.getValue() instanceof Formula) {
                Formula formula = (Formula) cell.getValue();
                // Set before each eval so the calculator has the position of the cell being
                // evaluated.
                calculator.setCurrentColumnRow(ColumnRow.valueOf(cell.getColumn(), cell.getRow()));
                // The result is stored on the Formula object itself. Called on a template rather
                // than an executed copy, this writes into the template's formulas.
                formula.setResult(calculator.eval(formula.getContent()));
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    public Iterator getTableDataNameIterator() {
        // Iterates over a copy of the key set, so the map can change while the caller is still
        // iterating.
        return new ArrayList(tableDataMap.keySet()).iterator();
    }

    public TableData getTableData(String name) {
        return (TableData) tableDataMap.get(name);
    }

    public void putTableData(String name, TableData td) {
        tableDataMap.put(name, td);
    }

    /**
     * False when name1 is missing or name2 is taken.
     */
    public boolean renameTableData(String name1, String name2) {
        // Example: renaming "a" to "b" while "b" exists returns false and changes nothing.
        // Renaming a name to itself also returns false, because name2 is then present.
        if (!tableDataMap.containsKey(name1) || tableDataMap.containsKey(name2)) {
            return false;
        }
        // remove returns the old TableData, which goes back under the new name at the end of the
        // iteration order.
        tableDataMap.put(name2, tableDataMap.remove(name1));
        return true;
    }

    public void removeTableData(String name) {
        tableDataMap.remove(name);
    }

    public void clearAllTableData() {
        tableDataMap.clear();
    }

    ////////////////////////////////////////////////////////////////////////////

    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(ReportSettings rs) {
        this.reportSettings = rs;
    }

    public ReportExportAttr getReportExportAttr() {
        return reportExportAttr;
    }

    public void setReportExportAttr(ReportExportAttr rea) {
        this.reportExportAttr = rea;
    }

    public ReportPageAttr getReportPageAttr() {
        return reportPageAttr;
    }

    public void setReportPageAttr(ReportPageAttr rpa) {
        this.reportPageAttr = rpa;
    }

    public ReportWebAttr getReportWebAttr() {
        return reportWebAttr;
    }

    public void setReportWebAttr(ReportWebAttr rwa) {
        this.reportWebAttr = rwa;
    }

    public ReportParameterAttr getReportParameterAttr() {
        return reportParameterAttr;
    }

    public void setReportParameterAttr(ReportParameterAttr rpa) {
        this.reportParameterAttr = rpa;
    }

    public ReportHF getHeader(int type) {
        // type is 0 to 4 as listed on headers; any other value throws
        // ArrayIndexOutOfBoundsException. getFooter and both setters index the same way.
        return headers[type];
    }

    public ReportHF getFooter(int type) {
        return footers[type];
    }

    public void setHeader(int type, ReportHF header) {
        headers[type] = header;
    }

    public void setFooter(int type, ReportHF footer) {
        footers[type] = footer;
    }
}
