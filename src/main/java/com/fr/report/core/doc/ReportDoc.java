/*
 * Copies one page region of a source report page into the destination Report. convert first copies
 * the page's column widths and row heights into dest_report, then runs the superclass conversion.
 * prepareCell clips each cell to the page region and re-anchors it at dest_start. A cell that
 * crosses region edges is either merged once, tracked in the shared mergedCellList, or turned into
 * an image of its visible slice. Formulas become their results, sub-reports become images, and
 * page numbers are applied to strings. prepareFloat clips floating elements in pixel space and
 * re-anchors them to the destination grid.
 */
package com.fr.report.core.doc;

import com.fr.base.FRContext;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.FT;
import com.fr.base.core.GraphHelper;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.cellElement.CellPageAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.core.CellUtils;
import com.fr.report.cellElement.core.SubReport;
import com.fr.report.core.PaintUtils;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.sql.Clob;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * 负责将报表转换为一个单独的可输出的文档.
 */
public class ReportDoc extends AbstractDoc {

	/**
	 * Receives the copied sizes and every derived cell and float element; it is supplied by the
	 * caller through the constructor.
	 */
	protected Report dest_report;

	/**
	 * 用于把一个报表切分成一张报表.
	 */
	public ReportDoc(ReportPage report_page, Report report) {
		super(report_page);
		this.dest_report = report;
	}

	public void convert() {
		// Sizes are copied into dest_report before the superclass conversion runs.
		prepareReport();

		super.convert();
	}

	/**
	 * 需要在此增加对象的列宽和行高.
	 */
	private void prepareReport() {
		// Sizes are copied index for index, so the destination keeps the page's own column and row
		// numbering; dest_start is not applied here.
		int[] columns = reportPage.getColumnWidthArray();
		int[] rows = reportPage.getRowHeightArray();

		for (int i = 0; i < columns.length; i++) {
			dest_report.setColumnWidth(i, columns[i]);
		}

		for (int i = 0; i < rows.length; i++) {
			dest_report.setRowHeight(i, rows[i]);
		}
	}

	/**
	 * 复制单元格.
	 */
	public void prepareCell(Iterator iterator, Rectangle page_region, Point source_start, Point dest_start, FT[] column_line_array,
			FT[] row_line_array) {
		// Every element the iterator returns must be a CellElement.
		while (iterator.hasNext()) {
			CellElement cellElement = (CellElement) iterator.next();
			intersectCell4Cell(cellElement, page_region, source_start, dest_start, column_line_array, row_line_array);
		}
	}

	/**
	 * 单元格与页面区域相交, 跨越多页的单元格会被合并.
	 */
	protected void intersectCell4Cell(CellElement cellElement, Rectangle page_region, Point source_start, Point dest_start,
			FT[] column_line_array, FT[] row_line_array) {
		// Grid units (column, row, span), not pixels, as is page_region, so result is the part of
		// the cell inside the region, counted in cells.
		Rectangle currentElement = new Rectangle(cellElement.getColumn(), cellElement.getRow(), cellElement.getColumnSpan(), cellElement
				.getRowSpan());
		//单元格在当前页面区域内的部分
		Rectangle result = currentElement.intersection(page_region);

		CellPageAttr cpa = cellElement.getCellPageAttr();
		if (cpa == null)
			cpa = CellPageAttr.DEFAULT_CELLPAGEATTR;

		// Repeat is ignored for sub-report cells. When repeat holds, source_region stays null, so
		// a split text cell keeps its text instead of becoming an image.
		boolean needRepeat = cpa.isRepeat() ? !(cellElement.getValue() instanceof SubReport) : false;

		Rectangle source_region = null;
		Rectangle dest_region = null;
		CellElement cell = null;
		// Only cells cut by the region edge take this branch; a fully contained cell is just
		// shifted.
		if (!result.equals(currentElement)) {
			if (!needRepeat) {
				// In pixels: source_region holds the offset between the visible part and the cell
				// origin, plus the whole cell's size; dest_region has the visible part's size and
				// is placed at the negated offset.
				source_region = new Rectangle(columnWidthList.getRangeValue(result.x, currentElement.x), rowHeightList.getRangeValue(result.y,
						currentElement.y), columnWidthList.getRangeValue(currentElement.x, currentElement.x + currentElement.width), rowHeightList
						.getRangeValue(currentElement.y, currentElement.y + currentElement.height));

				dest_region = new Rectangle(-source_region.x, -source_region.y, columnWidthList.getRangeValue(result.x, result.x
						+ result.width), rowHeightList.getRangeValue(result.y, result.y + result.height));
			}

			//如果已经合并过, 则不需要再做任何处理.
			if (mergedCellList.contains(cellElement)) {
				// A cell merged while handling an earlier region is not copied again, so it lands
				// only in the first region that merged it.
				return;
			}

			//查看单元格是否跨越多页, 是否需要合并.
			int pageCount = 0;
			//记录这个单元格于页面格式所重合的列宽, 在需要合并时, 直接用做单元格的列宽.
			int mergeDimWid = 0;
			//行高
			int mergeDimHei = 0;

			//查看这个单元格与页面格式重合的所有列. 
			for (int i = 0; i < column_line_array.length; i++) {
				FT ft = column_line_array[i];
				// Half-open overlap test in column indices. Example: a cell at column 3 with span
				// 4 against bands 0-5 and 5-10 overlaps both, adding 2 to pageCount and 2+2 to
				// mergeDimWid.
				if (currentElement.x < ft.to && ft.from < currentElement.x + currentElement.width) {
					pageCount++;
					mergeDimWid += (Math.min(ft.to, currentElement.x + currentElement.width) - Math.max(currentElement.x, ft.from));
				}
			}
			//查看这个单元格与页面格式重合的所有行. 
			for (int i = 0; i < row_line_array.length; i++) {
				FT ft = row_line_array[i];
				// Row bands add to the same pageCount as column bands. A cell lying inside one
				// column band and one row band therefore reaches 2.
				if (currentElement.y < ft.to && ft.from < currentElement.y + currentElement.height) {
					pageCount++;
					mergeDimHei += (Math.min(ft.to, currentElement.y + currentElement.height) - Math.max(currentElement.y, ft.from));
				}
			}
			//单元格重合的力度大于1. 需要做合并
			if (pageCount > 1) {
				//记住合并过的单元格.
				mergedCellList.add(cellElement);

				// No overlapping band leaves the sum at 0, so the clipped size is used instead.
				if (mergeDimWid == 0) {
					mergeDimWid = result.width;
				}
				if (mergeDimHei == 0) {
					mergeDimHei = result.height;
				}

				//合并单元格.
				cell = cellElement.deriveCellElement(dest_start.x + result.x - page_region.x, dest_start.y + result.y - page_region.y,
						mergeDimWid, mergeDimHei);
			} else {
				//没合并单元格,保持原有的宽度与高度.
				cell = cellElement.deriveCellElement(dest_start.x + result.x - page_region.x, dest_start.y + result.y - page_region.y,
						result.width, result.height);
			}
		} else {
			// Position is dest_start plus the offset inside the region. Example: region x=10,
			// dest_start.x=0, cell column 12 gives column 2.
			cell = cellElement.deriveCellElement(dest_start.x + result.x - page_region.x, dest_start.y + result.y - page_region.y, result.width,
					result.height);
		}

		Object value = cell.getValue();
		// The destination stores the formula's computed result, not the formula.
		if (value instanceof Formula) {
			value = ((Formula) value).getResult();
			cell.setValue(value);
		}

		if (value instanceof SubReport) {
			// The sub-report is drawn into an image. source holds the offset and the full cell
			// size in pixels; dest holds the offset back and the visible size.
			Rectangle source = new Rectangle(columnWidthList.getRangeValue(result.x, currentElement.x), rowHeightList.getRangeValue(result.y,
					currentElement.y), columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn()
					+ cellElement.getColumnSpan()), rowHeightList
					.getRangeValue(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan()));

			Rectangle dest = new Rectangle(columnWidthList.getRangeValue(currentElement.x, result.x), rowHeightList.getRangeValue(
					currentElement.y, result.y), columnWidthList.getRangeValue(result.x, result.x + result.width), rowHeightList.getRangeValue(
					result.y, result.y + result.height));
			//返回的是一张图片
			cell.setValue(CellUtils.value2Image(value, cell.getStyle(), source, dest));
		}

		if (value instanceof String) {
			Object obj = applyPageNumber2String((String) value);

			// The value is replaced only when page-number substitution changed the string.
			if (!value.equals(obj)) {
				cell.setValue(obj);
			}
		}

		//被切分的文本单元格, 把可见部分绘制成图片
		Object obj = cell.getValue();
		// Only split, non-repeating cells reach here, and only text or Clob values are rasterised.
		if (source_region != null && (obj instanceof String || obj instanceof Clob)) {

			//如果是Clob,那么我们把它还原成String
			if (obj instanceof Clob) {
				obj = Utils.clob2String((Clob) obj);
			}

			// The image is sized to the visible pixels and filled white. The content is then
			// painted with the original cell's style through source and dest regions, so only the
			// visible slice lands in it.
			BufferedImage bi = GraphHelper.createBufferedImage(dest_region.width, dest_region.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = bi.createGraphics();
			g2.setPaint(Color.white);
			ColorBackground.getInstance(Color.white).paint(g2, new Rectangle2D.Double(0, 0, dest_region.width, dest_region.height));
			PaintUtils.paintContent(g2, obj, cellElement.getStyle(), source_region, dest_region);
			bi.flush();
			g2.dispose();
			cell.setValue(bi);
		}

		//把生成好了的cell加入到dest_report中
		dest_report.addCellElement(cell);
	}

	/**
	 * 抽取浮动元素.
	 */
	public void prepareFloat(Iterator iter, Rectangle page_region, Point source_start, Point dest_start) {
		// The page region in pixels: x and y are the summed widths and heights before the region,
		// and width and height are the pixel extent of its columns and rows.
		Rectangle rect = new Rectangle(columnWidthList.getRangeValueFromZero(page_region.x), rowHeightList.getRangeValueFromZero(page_region.y),
				columnWidthList.getRangeValue(page_region.x, page_region.x + page_region.width), rowHeightList.getRangeValue(page_region.y,
						page_region.y + page_region.height));

		while (iter.hasNext()) {
			FloatElement fe = (FloatElement) iter.next();

			int fe_column = fe.getColumn();
			int fe_row = fe.getRow();

			// The float's pixel box is its anchor cell's pixel origin plus its left and top
			// distance, with its own size, clipped to the page.
			Rectangle shape = rect.intersection(new Rectangle(columnWidthList.getRangeValueFromZero(fe_column) + fe.getLeftDistance(),
					rowHeightList.getRangeValueFromZero(fe_row) + fe.getTopDistance(), fe.getSize().width, fe.getSize().height));
			// Floats that miss the page give an empty intersection and are skipped.
			if (shape.width > 0 && shape.height > 0) {
				try {
					// Cloning keeps the source float unchanged. If cloning fails, the warning is
					// logged and the original element itself is modified and added.
					fe = (FloatElement) fe.clone();
				} catch (CloneNotSupportedException err) {
					FRContext.getLogger().log(Level.WARNING, err.getMessage(), err);
				}

				int sc = 0, sr = 0, dc = 0, dr = 0;
				int tmp_w, tmp_h;
				// Finds the column holding the clipped left edge. Example: widths 50, 50, 50 and
				// shape.x=120 stop at sc=2, dc=100, so the left distance becomes 20.
				while (dc + (tmp_w = (columnWidthList.get(sc))) <= shape.x) {
					dc += tmp_w;
					sc++;
				}
				while (dr + (tmp_h = (rowHeightList.get(sr))) <= shape.y) {
					dr += tmp_h;
					sr++;
				}

				// The source column and row are shifted into the destination grid the same way
				// cells are.
				fe.setColumn(dest_start.x + sc - page_region.x);
				fe.setRow(dest_start.y + sr - page_region.y);
				fe.setLeftDistance(shape.x - dc);
				fe.setTopDistance(shape.y - dr);
				// The size shrinks to the visible part, so a float cut by the page edge keeps only
				// that part.
				fe.setSize(new Dimension(shape.width, shape.height));
				dest_report.addFloatElement(fe);
			}
		}
	}
}
