/*
 * Represents one printed or displayed page cut from a larger Report, given as lists of column
 * ranges and row ranges plus a position. Paper size, margins and header or footer heights come
 * from the report's settings and are converted to pixels by multiplying by the resolution. Header
 * and footer are picked from the current page number and the page count held in PageInfo. print
 * and the toImage methods each create a Graphics2D and hand this page to a PaintDoc, whose convert
 * call draws it. The doc then calls prepareDoc, which walks every column range against every row
 * range.
 */
package com.fr.report;

import com.fr.base.FRContext;
import com.fr.base.background.Background;
import com.fr.base.core.FT;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.list.IntList;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.doc.AbstractDoc;
import com.fr.report.core.doc.Doc;
import com.fr.report.core.doc.PaintDoc;
import com.fr.web.core.dialog.DialogProcessor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.Serializable;
import java.util.Iterator;

/**
 * 报表页面。
 */
public class ReportPage implements Printable, Serializable {
    private static final long serialVersionUID = 4854581643677224811L;

    /**
     * 该页面所属的报表
     */
    protected Report source_report;

    /**
     * 该页面包含的列和行的范围
     */
    private FT[] column_line_array;
    /**
     * Like the column array above, each FT is a half-open range from..to of indexes in the source
     * report, here rows; the ranges are laid out on the page in array order, so non-adjacent
     * blocks of rows can share one page.
     */
    private FT[] row_line_array;


    /**
     * 当页页码
     */
    private int currentPageNumber;

    /**
     * 页面信息
     */
    private PageInfo pageInfo;

    /**
     * Page position, returned only as a pair through getXY; its meaning is set by whoever builds
     * the page.
     */
    private int x;
    private int y;

    /**
     * The arrays are stored as passed, not copied, so later changes by the caller show up in this
     * page.
     */
    public ReportPage(Report report, PageInfo pageInfo, FT[] row_line_array, FT[] column_line_array, int x, int y) {
        this.setPageInfo(pageInfo);
        this.source_report = report;

        this.row_line_array = row_line_array;
        this.column_line_array = column_line_array;
        this.x = x;
        this.y = y;
    }

    public Report getSourceReport() {
        return source_report;
    }

    /**
     * The report's own web page settings win; the global config is the fallback, and an empty
     * array comes back when neither has a web page.
     */
    public String[] getWebMargin() {
        if (source_report.getReportWebAttr() != null && source_report.getReportWebAttr().getWebPage() != null) {
            return source_report.getReportWebAttr().getWebPage().getMargin();
        } else if (FRContext.getConfigManager().getReportWebAttr() != null && FRContext.getConfigManager().getReportWebAttr().getWebPage() != null) {
            return FRContext.getConfigManager().getReportWebAttr().getWebPage().getMargin();
        }
        return new String[0];
    }

    /**
     * Same lookup order as getWebMargin: the report's settings first, then the global config,
     * false when neither is set.
     */
    public boolean getWebPageModel() {
        if (source_report.getReportWebAttr() != null && source_report.getReportWebAttr().getWebPage() != null) {
            return source_report.getReportWebAttr().getWebPage().getIsPage();
        } else if (FRContext.getConfigManager().getReportWebAttr() != null && FRContext.getConfigManager().getReportWebAttr().getWebPage() != null) {
            return FRContext.getConfigManager().getReportWebAttr().getWebPage().getIsPage();
        }
        return false;
    }

    /**
     * Same report-then-config fallback, giving false when neither defines a web page.
     */
    public boolean getWebPagePaintModel() {
        if (source_report.getReportWebAttr() != null && source_report.getReportWebAttr().getWebPage() != null) {
            return source_report.getReportWebAttr().getWebPage().isShowAsImage();
        } else if (FRContext.getConfigManager().getReportWebAttr() != null && FRContext.getConfigManager().getReportWebAttr().getWebPage() != null) {
            return FRContext.getConfigManager().getReportWebAttr().getWebPage().isShowAsImage();
        }
        return false;
    }

    /**
     * 页面的位置
     *
     * @return int[] x和y
     */
    public int[] getXY() {
        return new int[]{x, y};
    }

    /**
     * 获得列宽
     *
     * @return 列宽
     */
    public int[] getColumnWidthArray() {
        // Expands each range into one entry per column, so ranges [0,3) and [5,7) give five
        // widths, for columns 0, 1, 2, 5 and 6. No ranges give an empty array.
        IntList list = new IntList();
        for (int i = 0; i < column_line_array.length; i++) {
            FT ft = column_line_array[i];
            for (int from = ft.from; from < ft.to; from++) {
                list.add(source_report.getColumnWidth(from));
            }
        }
        return list.toArray();
    }

    /**
     * 获得行高
     *
     * @return 行高
     */
    public int[] getRowHeightArray() {
        // Row counterpart of getColumnWidthArray: each half-open range adds one height per row, in
        // range order.
        IntList list = new IntList();
        for (int i = 0; i < row_line_array.length; i++) {
            FT ft = row_line_array[i];
            for (int from = ft.from; from < ft.to; from++) {
                list.add(source_report.getRowHeight(from));
            }
        }
        return list.toArray();
    }

    /**
     * 设置当前页码
     *
     * @param currentPageNumber 当页页码
     */
    public void setCurrentPageNumber(int currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    /**
     * 返回当前页码
     *
     * @return 当页页码
     */
    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    /**
     * 返回总页码
     *
     * @return 总页码
     */
    public int getTotalPages() {
        return getPageInfo().getTotalPages();
    }

    /**
     * 设置页面信息
     *
     * @param pageInfo 页面信息
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * 返回页面信息
     *
     * @return 页面信息
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    ////////////////////////////////////////////////////////////////////////////

    public int getOrientation() {
        return ReportUtils.getReportSettings(source_report).getOrientation();
    }

    public int getResolution() {
        return ReportUtils.getReportSettings(source_report).getResolution();
    }

    /**
     * Orientation 1 swaps the paper's sides. With paper width 8.5, height 11 and resolution 96,
     * the result is 816 in other orientations but 1056 in orientation 1. The product is truncated
     * to int.
     */
    public int getPaperWidth() {
        PaperSize paperSize = ReportUtils.getReportSettings(source_report).getPaperSize();
        if (getOrientation() == 1) {
            return (int) (paperSize.getHeight() * ReportUtils.getReportSettings(source_report).getResolution());
        } else {
            return (int) (paperSize.getWidth() * ReportUtils.getReportSettings(source_report).getResolution());
        }
    }

    /**
     * Mirror of getPaperWidth: orientation 1 uses the paper's width as the page height.
     */
    public int getPaperHeight() {
        PaperSize paperSize = ReportUtils.getReportSettings(source_report).getPaperSize();
        if (getOrientation() == 1) {
            return (int) (paperSize.getWidth() * ReportUtils.getReportSettings(source_report).getResolution());
        } else {
            return (int) (paperSize.getHeight() * ReportUtils.getReportSettings(source_report).getResolution());
        }
    }

    /**
     * Margins are scaled by the same resolution as the paper but are never swapped by orientation,
     * so top stays top.
     */
    public int getMarginTop() {
        return (int) (ReportUtils.getReportSettings(source_report).getMargin().getTop() * ReportUtils.getReportSettings(source_report).getResolution());
    }

    public int getMarginBottom() {
        return (int) (ReportUtils.getReportSettings(source_report).getMargin().getBottom() * ReportUtils.getReportSettings(source_report).getResolution());
    }

    public int getMarginLeft() {
        return (int) (ReportUtils.getReportSettings(source_report).getMargin().getLeft() * ReportUtils.getReportSettings(source_report).getResolution());
    }

    public int getMarginRight() {
        return (int) (ReportUtils.getReportSettings(source_report).getMargin().getRight() * ReportUtils.getReportSettings(source_report).getResolution());
    }

    /**
     * Header and footer heights use the same resolution conversion and truncation as the margins.
     */
    public int getHeaderHeight() {
        return (int) (ReportUtils.getReportSettings(source_report).getHeaderHeight() * ReportUtils.getReportSettings(source_report).getResolution());
    }

    public int getFooterHeight() {
        return (int) (ReportUtils.getReportSettings(source_report).getFooterHeight() * ReportUtils.getReportSettings(source_report).getResolution());
    }

    public boolean isHorizontalCenterOnPage() {
        return ReportUtils.getReportSettings(source_report).isHorizontalCenterOnPage();
    }

    public boolean isVerticalCenterOnPage() {
        return ReportUtils.getReportSettings(source_report).isVerticalCenterOnPage();
    }

    public boolean isPreviewBackground() {
        return ReportUtils.getReportSettings(source_report).isPreviewBackground();
    }

    public boolean isPrintBackground() {
        return ReportUtils.getReportSettings(source_report).isPrintBackground();
    }

    public Background getBackground() {
        return ReportUtils.getReportSettings(source_report).getBackground();
    }

    ////////////////////////////////////////////////////////////////////////////

    public ReportHF getHeader() {
        // Checks in fixed priority: type 1 on page 1, type 2 on the last page, type 3 on odd
        // pages, type 4 on even pages, and type 0 otherwise. A type only wins when the report
        // returns non-null for it. On a one-page report, page 1 tries 1, then 2, then 3, then 0.
        ReportHF hf = null;

        //主页
        if (currentPageNumber == 1) {
            hf = source_report.getHeader(1);
        }
        if (hf != null) return hf;

        //封底
        if (currentPageNumber == getTotalPages()) {
            hf = source_report.getHeader(2);
        }
        if (hf != null) return hf;

        //奇数页可重复
        if (currentPageNumber % 2 != 0) {
            hf = source_report.getHeader(3);
        }
        if (hf != null) return hf;

        //偶数页可重复
        if ((currentPageNumber % 2) == 0) {
            hf = source_report.getHeader(4);
        }
        if (hf != null) return hf;

        //总是可重复
        return source_report.getHeader(0);
    }

    /**
     * Footer choice follows exactly the same priority as getHeader, using the report's footer
     * types 1, 2, 3, 4 and finally 0.
     */
    public ReportHF getFooter() {
        ReportHF hf = null;

        //主页
        if (currentPageNumber == 1) {
            hf = source_report.getFooter(1);
        }
        if (hf != null) return hf;

        //封底
        if (currentPageNumber == getTotalPages()) {
            hf = source_report.getFooter(2);
        }
        if (hf != null) return hf;

        //奇数页可重复
        if (currentPageNumber % 2 != 0) {
            hf = source_report.getFooter(3);
        }
        if (hf != null) return hf;

        //偶数页可重复
        if ((currentPageNumber % 2) == 0) {
            hf = source_report.getFooter(4);
        }
        if (hf != null) return hf;

        //总是可重复
        return source_report.getFooter(0);
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * 打印当前页面
     */
    public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
        // Works on a copy so the translate and scale calls below do not change the caller's
        // Graphics; the copy is disposed before returning.
        Graphics2D graphics2D = (Graphics2D) g.create();
        graphics2D.translate(format.getImageableX(), format.getImageableY());

        // In lonely-page mode the report's full content is shrunk to fit the paper on each axis
        // separately, so the aspect ratio can change. For example, paper width 800 with margins 50
        // and 50 and columns totalling 1400 gives scaleX 800/1500 ≈ 0.533. Ratios above 1 are
        // clamped, so content is never enlarged.
        if (ReportUtils.getReportSettings(source_report).isLonelyPage()) {
            DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(source_report);
            DynamicValueList rowHeightList = ReportHelper.getRowHeightList(source_report);
            final int columnCount = source_report.getColumnCount();
            final int rowCount = source_report.getRowCount();

            int columnsWidth = 0;
            int rowsHeight = 0;
            int index = 0;
            // These sums cover every column and row of the report, not only this page's ranges.
            for (index = 0; index < columnCount; index++) {
                columnsWidth += columnWidthList.get(index);
            }
            for (index = 0; index < rowCount; index++) {
                rowsHeight += rowHeightList.get(index);
            }
            double scaleX = getPaperWidth() / ((double) (getMarginLeft() + getMarginRight()) + columnsWidth);
            double scaleY = getPaperHeight() / ((double) rowsHeight + getMarginTop() + getMarginBottom());
            scaleX = scaleX < 1 ? scaleX : 1;
            scaleY = scaleY < 1 ? scaleY : 1;
            graphics2D.scale(scaleX, scaleY);
        }

        // PageFormat measures in 1/72 inch, so resolution/72 gives report pixels per point. At
        // resolution 96 that is 1.333; with an imageable width of 468 and a paper width of 816 the
        // x factor is about 0.765. The smaller axis factor is used, and only when below 1. It
        // multiplies any lonely-page scale already applied.
        double pixelsPerPoint = ReportUtils.getReportSettings(source_report).getResolution() / 72.0;
        double scale = Math.min(pixelsPerPoint * (format.getImageableWidth() / getPaperWidth()),
                pixelsPerPoint * (format.getImageableHeight() / getPaperHeight()));
        if (scale < 1) {
            graphics2D.scale(scale, scale);
        }

        // The fourth PaintDoc flag is true only when the current thread has an entry in
        // DialogProcessor.doPresentMap.
        if (DialogProcessor.doPresentMap.get(Thread.currentThread()) != null) {
            new PaintDoc(this, graphics2D, true, true).convert();
        } else {
            new PaintDoc(this, graphics2D, true, false).convert();
        }
        graphics2D.dispose();

        // pageIndex is never read; every call paints this page and reports PAGE_EXISTS.
        return Printable.PAGE_EXISTS;
    }

    /**
     * For each block, the rectangle is in cell units: columns along x and rows along y. cellPos
     * adds up pixel offsets and cellOffset adds up cell counts, so each block lands right after
     * the previous one on the page. With column ranges [0,2) and [4,5), the second column block
     * starts at cellOffset.x 2 and at cellPos.x equal to the range width of columns 0 to 2.
     */
    public void prepareDoc(Doc doc) {
        DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(source_report);
        DynamicValueList rowHeightList = ReportHelper.getRowHeightList(source_report);
        // Only AbstractDoc receives the report-wide width and height lists; other Doc types get
        // just the per-block calls below.
        if (doc instanceof AbstractDoc) {
            ((AbstractDoc) doc).setWidthHeight(columnWidthList, rowHeightList);
        }

        Point cellPos = new Point(0, 0);
        Point cellOffset = new Point(0, 0);
        for (int c = 0; c < column_line_array.length; c++) {
            FT columnLine = column_line_array[c];
            for (int r = 0; r < row_line_array.length; r++) {
                FT rowLine = row_line_array[r];
                Rectangle rectangle = new Rectangle(columnLine.from, rowLine.from,
                        columnLine.to - columnLine.from, rowLine.to - rowLine.from);

                // Cells are prepared before floats for each block, and both receive the same
                // position and offset.
                doc.prepareCell(cellIterator(rectangle), rectangle, cellPos, cellOffset, column_line_array, row_line_array);
                doc.prepareFloat(floatIterator(rectangle), rectangle, cellPos, cellOffset);

                cellPos.y += rowHeightList.getRangeValue(rowLine.from, rowLine.to);
                cellOffset.y += (rowLine.to - rowLine.from);
            }

            // The row accumulators restart at the top for each new column range. The column
            // accumulators advance only after all of that range's rows are done.
            cellPos.y = 0;
            cellPos.x += columnWidthList.getRangeValue(columnLine.from, columnLine.to);
            cellOffset.y = 0;
            cellOffset.x += (columnLine.to - columnLine.from);
        }
    }

    /**
     * Passes column, row, column count and row count to the report's intersect query.
     */
    private Iterator cellIterator(Rectangle rectangle) {
        return source_report.intersect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    /**
     * The rectangle is not read; each call returns the report's full float iterator.
     */
    private Iterator floatIterator(Rectangle rectangle) {
        return source_report.floatIterator();
    }

    ////////////////////////////////////////////////////////////////////////////

    public Image toImage() {
        // The image is sized to the paper in pixels with an alpha channel. The PaintDoc flags here
        // are true and false, the same values toImage(true) uses.
        BufferedImage image = GraphHelper.createBufferedImage(
                getPaperWidth(), getPaperHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();
        PaintDoc doc = new PaintDoc(this, g2d, true, false);
        doc.convert();
        g2d.dispose();
        return image;
    }


    /**
     * 支持预览背景的Image
     *
     * @param previewBg true，为预览时的报表Image
     * @return image 转换后的图像
     */
    public Image toImage(boolean previewBg) {
        // previewBg is passed as PaintDoc's third flag; the fourth is always false here, unlike
        // print, which can set it.
        BufferedImage image = GraphHelper.createBufferedImage(
                getPaperWidth(), getPaperHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();
        PaintDoc doc = new PaintDoc(this, g2d, previewBg, false);
        doc.convert();
        g2d.dispose();
        return image;
    }
}
