/*
 * Paints one ReportPage onto a Graphics2D for printing or preview. convert first runs
 * preparePaint, which scales the graphics by the page resolution when printing or fills the paper
 * white when previewing, then draws header and footer on that graphics. prepareContentArea then
 * swaps the g2d field for a child copy translated to the content area and any centering offset.
 * super.convert follows, and then the child is disposed. prepareCell and prepareFloat draw through
 * that shared g2d using the inherited column and row size lists, paintCellContent turns a cell
 * value into something drawable, and one lazily built Calculator serves every cell.
 */
package com.fr.report.core.doc;

import com.fr.base.ColumnRow;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.FT;
import com.fr.base.core.GraphHelper;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellPageAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.Present;
import com.fr.report.cellElement.core.SubReport;
import com.fr.report.core.PaintUtils;
import com.fr.report.script.Calculator;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.sql.Blob;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JEditorPane;

/**
 * 文档。
 */
public class PaintDoc extends AbstractDoc {

    //Graphics对象。

    private Graphics2D g2d;
    //是否是打印，或预览。

    private boolean isPrint;
    //是否作呈现。

    private boolean doPresent;
    //计算器。

    private Calculator cal = null;

    /**
     * doPresent decides whether paintCellContent applies a cell's Present before drawing; the
     * graphics stored here is the one that header, footer and paper background are drawn on.
     */
    public PaintDoc(ReportPage reportPage, Graphics2D g2d, boolean isPrint, boolean doPresent) {
        super(reportPage);
        this.g2d = g2d;
        this.isPrint = isPrint;
        this.doPresent = doPresent;
    }

    /**
     * 转换。
     */
    public void convert() {
        // preparePaint must come first: it draws header and footer on the original graphics and
        // leaves g2d pointing at the translated content-area copy before super.convert runs.
        preparePaint();
        super.convert();
        // g2d now holds the copy made in prepareContentArea, so that copy is what gets disposed;
        // the graphics handed to the constructor is not disposed here.
        g2d.dispose();
    }

    /**
     * 准备绘制。
     */
    private void preparePaint() {
        //打印，根据dpi，调节缩放幅度。
        if (isPrint) {
            // Print scale is 72 divided by the page resolution, e.g. a resolution of 144 gives
            // 0.5; the copy made later in prepareContentArea inherits this transform.
            double scale = 72D / reportPage.getResolution();
            g2d.scale(scale, scale);
        } else {
            //预览，先画白色底色。
            ColorBackground.getInstance(Color.white).paint(g2d,
                    new Rectangle2D.Double(0, 0, reportPage.getPaperWidth(), reportPage.getPaperHeight()));
        }

        // Usable width is the paper width minus both side margins, e.g. 600 - 50 - 50 = 500,
        // shared by header, footer and content area; the content height also subtracts header and
        // footer heights and starts just under the header.
        int paperWidth = reportPage.getPaperWidth() - reportPage.getMarginLeft() - reportPage.getMarginRight();
        //页眉页脚。
        prepareHF(paperWidth);

        //绘制内容区。内容区左上角，为左、上边距；内容区长宽，为纸张大小减去上下、左右边距。并减去页眉，页脚的高度。
        prepareContentArea(g2d, new Rectangle2D.Double(reportPage.getMarginLeft(),
                reportPage.getMarginTop() + reportPage.getHeaderHeight(),
                paperWidth,
                reportPage.getPaperHeight() - reportPage.getMarginTop() - reportPage.getMarginBottom()
                        - reportPage.getHeaderHeight() - reportPage.getFooterHeight()),
                isPrint);
    }

    /**
     * 页眉，页脚。
     *
     * @param paperWidth 纸张宽度。
     */
    protected void prepareHF(int paperWidth) {

        //写页眉和页脚
        ReportHF rhf = reportPage.getHeader();
        if (rhf != null) {
            rhf.paint(g2d,
                    new Rectangle2D.Double(reportPage.getMarginLeft(), reportPage.getMarginTop(),
                            paperWidth, reportPage.getHeaderHeight()),
                    paperWidth, reportPage.getHeaderHeight(), reportPage.getCurrentPageNumber(),
                    reportPage.getTotalPages(), isPrint);
        }

        //页脚。
        rhf = reportPage.getFooter();
        if (rhf != null) {
            // Footer band sits directly above the bottom margin: with paper height 800, bottom
            // margin 40 and footer height 30, its top is at 730.
            rhf.paint(g2d,
                    new Rectangle2D.Double(reportPage.getMarginLeft(),
                            reportPage.getPaperHeight() - reportPage.getMarginBottom() - reportPage.getFooterHeight(),
                            paperWidth, reportPage.getFooterHeight()),
                    paperWidth, reportPage.getFooterHeight(), reportPage.getCurrentPageNumber(),
                    reportPage.getTotalPages(), isPrint);
        }
    }

    /**
     * 内容区。
     *
     * @param g2dParent Graphics2D对象。
     * @param rect      Rectangle2D
     * @param isPrint   是否打印，或预览。
     */
    private void prepareContentArea(Graphics2D g2dParent, Rectangle2D rect, boolean isPrint) {
        // Reassigns the field, so from here on every cell and float element is drawn in
        // content-area coordinates; the background below is painted from (0,0) before the
        // centering shift, so it fills the whole content area rather than following the report.
        g2d = (Graphics2D) g2dParent.create();
        g2d.translate(rect.getX(), rect.getY());

        //得到报表背景。
        Background background = reportPage.getBackground();
        if (background != null) {
            //是否打印背景。
            if (isPrint) {
                if (reportPage.isPrintBackground()) {
                    background.paint(g2d, new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight()));
                }
            } else {
                //预览背景。
                if (reportPage.isPreviewBackground()) {
                    background.paint(g2d, new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight()));
                }
            }
        }


        //报表宽度。
        int[] widthArray = reportPage.getColumnWidthArray();
        int[] heightArray = reportPage.getRowHeightArray();
        int reportWidth = 0;
        int reportHeight = 0;
        for (int i = 0; i < widthArray.length; i++) {
            reportWidth += widthArray[i];
        }
        for (int i = 0; i < heightArray.length; i++) {
            reportHeight += heightArray[i];
        }

        // Empty or non-positive totals are clamped to 1; the totals are used only for the
        // centering offsets below.
        if (reportWidth <= 0) {
            reportWidth = 1;
        }
        if (reportHeight <= 0) {
            reportHeight = 1;
        }

        //偏移。
        int offX = 0;
        int offY = 0;

        //是否水平居中。
        if (reportPage.isHorizontalCenterOnPage()) {
            // The cast applies to the difference before integer division: a 501-wide area and a
            // 400-wide report give 101 / 2 = 50, and a report wider than the area gives a negative
            // offset that shifts it left.
            offX = (int) (rect.getWidth() - reportWidth) / 2;
        }
        //是否上下居中。
        if (reportPage.isVerticalCenterOnPage()) {
            offY = (int) (rect.getHeight() - reportHeight) / 2;
        }

        g2d.translate(offX, offY);
    }

    /**
     * 作单元格内容。
     *
     * @param it       单元格元素迭代器。
     * @param region   绘制的开始行列号。
     * @param offXY    开始行列号处的偏移。
     */
    public void prepareCell(Iterator it, Rectangle region, Point offXY, Point cellOffset,
                            FT[] cftArray, FT[] rftArray) {
        // Cells are handled in two passes: the first computes bounds and clip, paints background
        // and content and records them in these parallel lists, and the second paints every border
        // afterwards so no later background or content covers a border already drawn.
        List ceList = new ArrayList();
        List cgaList = new ArrayList();
        List boundList = new ArrayList();
        List clipList = new ArrayList();

        for (; it.hasNext(); ) {
            CellElement ce = (CellElement) it.next();
            CellGUIAttr cga = ce.getCellGUIAttr();
            if (cga == null) {
                cga = CellGUIAttr.DEFAULT_CELLGUIATTR;
            }

            // bounds is where the whole cell would be drawn and clip is the part to keep, relative
            // to bounds. A cell at column 2, row 5 spanning 3 columns and 4 rows, against a region
            // at 0,0 four columns wide and seven rows high, intersects to columns 2–3 and rows
            // 5–6, so it does not fit on this page.
            Rectangle bounds;
            Rectangle clip;

            //单元格行列。
            Rectangle primeColRow = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
            //实际的行列。
            Rectangle actualColRow = primeColRow.intersection(region);

            // A missing page attribute falls back to the default; a subreport value is treated as
            // non-repeating whatever its repeat flag says.
            CellPageAttr cpa = ce.getCellPageAttr();
            if (cpa == null) {
                cpa = CellPageAttr.DEFAULT_CELLPAGEATTR;
            }
            //不是subreport且满足重复属性
            boolean repeatGrid = cpa.isRepeat() && !(ce.getValue() instanceof SubReport);

            //是否在本页全部绘出。
            if (actualColRow.equals(primeColRow)) {
                //单元格内的绘制区域。原单元格左上角，到单元格的长宽。
                bounds = new Rectangle(offXY.x + columnWidthList.getRangeValue(region.x, primeColRow.x),
                        offXY.y + rowHeightList.getRangeValue(region.y, primeColRow.y),
                        columnWidthList.getRangeValue(primeColRow.x, primeColRow.x + primeColRow.width),
                        rowHeightList.getRangeValue(primeColRow.y, primeColRow.y + primeColRow.height));
                //clip第一次不用clip, 长宽相同。
                clip = new Rectangle(0, 0, bounds.width, bounds.height);
            } else {
                // Non-repeating split cell: bounds keep the full cell size at its own origin and
                // clip selects the visible part; clipX and clipY measure the stretch before
                // region.x and region.y, and are 0 when the cell starts inside the region.
                if (!repeatGrid) {
                    //不重复则设置位置
                    //单元格内的绘制区域。从原单元格的绘制左上角开始绘制，绘制长宽为原单元格的长宽
                    bounds = new Rectangle(offXY.x + columnWidthList.getRangeValue(region.x, primeColRow.x),
                            offXY.y + rowHeightList.getRangeValue(region.y, primeColRow.y),
                            columnWidthList.getRangeValue(primeColRow.x, primeColRow.x + primeColRow.width),
                            rowHeightList.getRangeValue(primeColRow.y, primeColRow.y + primeColRow.height));
                    //剪切区，从单元格的实际左上角开始，到单元格的实际长宽。
                    int clipX = 0;
                    if (region.x > primeColRow.x) {
                        clipX = columnWidthList.getRangeValue(primeColRow.x, region.x);
                    }
                    int clipWidth = columnWidthList.getRangeValue(actualColRow.x, actualColRow.x + actualColRow.width);
                    int clipY = 0;
                    if (region.y > primeColRow.y) {
                        clipY = rowHeightList.getRangeValue(primeColRow.y, region.y);
                    }
                    int clipHeight = rowHeightList.getRangeValue(actualColRow.y, actualColRow.y + actualColRow.height);
                    clip = new Rectangle(clipX, clipY, clipWidth, clipHeight);
                } else {
                    // A repeating cell already drawn across several FT ranges is in mergedCellList
                    // and is skipped entirely, including its background and border.
                    if (mergedCellList.contains(ce)) {
                        //已经绘制过该单元格，不绘制。
                        continue;
                    }
                    //如果单元格有列表集重复信息
                    //判断是否跨越列表集， 适合页面设置值确定要列跨几个表格
                    int coverNum = 0;
                    int sumW = 0, sumH = 0;
                    for (int i = 0; i < cftArray.length; i++) {
                        FT cft = cftArray[i];
                        // The overlap test treats the cell's columns and each FT as half-open
                        // ranges: a cell at column 3 with span 2 covers [3,5), an FT from 4 to 8
                        // overlaps it, and the width added is the range from 4 to 5.
                        if (primeColRow.x < cft.to && cft.from < primeColRow.x + primeColRow.width) {
                            coverNum++;
                            sumW += columnWidthList.getRangeValue(Math.max(primeColRow.x, cft.from), Math.min(cft.to, primeColRow.x + primeColRow.width));
                        }
                    }

                    for (int i = 0; i < rftArray.length; i++) {
                        FT rft = rftArray[i];
                        if (primeColRow.y < rft.to && rft.from < primeColRow.y + primeColRow.height) {
                            coverNum++;
                            sumH += rowHeightList.getRangeValue(Math.max(primeColRow.y, rft.from), Math.min(rft.to, primeColRow.y + primeColRow.height));
                        }
                    }
                    // coverNum counts column and row overlaps together, so one of each already
                    // exceeds 1; such a cell is recorded and drawn from its visible top-left with
                    // the summed sizes, falling back to the visible width or height when no FT on
                    // that axis overlapped.
                    if (coverNum > 1) {
                        mergedCellList.add(ce);
                        //左上角定义为，单元格实际区域的左上角
                        int mWidth = sumW == 0 ? columnWidthList.getRangeValue(actualColRow.x, actualColRow.x + actualColRow.width) : sumW;
                        int mHeight = sumH == 0 ? rowHeightList.getRangeValue(actualColRow.y, actualColRow.y + actualColRow.height) : sumH;
                        bounds = new Rectangle(offXY.x + columnWidthList.getRangeValue(region.x, actualColRow.x),
                                offXY.y + rowHeightList.getRangeValue(region.y, actualColRow.y),
                                mWidth,
                                mHeight);
                        clip = new Rectangle(0, 0, bounds.width, bounds.height);
                    } else {
                //单元格比较长, 到打印时被分布在两页, 而后一页则再次打印
                bounds = new Rectangle(offXY.x + columnWidthList.getRangeValue(region.x, actualColRow.x),
                        offXY.y + rowHeightList.getRangeValue(region.y, actualColRow.y),
                        columnWidthList.getRangeValue(actualColRow.x, actualColRow.x + actualColRow.width),
                        rowHeightList.getRangeValue(actualColRow.y, actualColRow.y + actualColRow.height));
                // Repeating cell meeting at most one FT: bounds shrink to the part inside the
                // region and nothing is clipped, so the content is laid out again within that part
                // on each page it reaches.
                clip = new Rectangle(0, 0, bounds.width, bounds.height);
                    }
                }
            }

            ceList.add(ce);
            cgaList.add(cga);
            boundList.add(bounds);
            clipList.add(clip);

            //单元格背景。
            if ((isPrint && cga.isPrintBackground()) || (!isPrint && cga.isPreviewBackground())) {
                PaintUtils.paintBackground(g2d, ce.getStyle(), bounds, clip);
            }

            paintCellContent(cga, isPrint, ce, bounds, clip);
        }

        int size = ceList.size();
        CellElement ce;
        CellGUIAttr cga;
        Rectangle bounds;
        Rectangle clip;
        for (int i = 0; i < size; i++) {
            ce = (CellElement) ceList.get(i);
            cga = (CellGUIAttr) cgaList.get(i);
            bounds = (Rectangle) boundList.get(i);
            clip = (Rectangle) clipList.get(i);

            //单元格边框。
            if ((isPrint && cga.isPrintBorder()) || (!isPrint && cga.isPreviewBorder())) {
                PaintUtils.paintBorder(g2d, ce.getStyle(), bounds, clip);
            }
        }
    }

    /**
     * 画单元格内容。
     *
     * @param cga     CellGUIAttr。
     * @param isPrint 打印，或预览。
     * @param ce      单元格元素。
     * @param bounds  单元格区域。
     * @param clip    单元格裁剪区。
     */
    protected void paintCellContent(CellGUIAttr cga, boolean isPrint, CellElement ce, Rectangle bounds, Rectangle clip) {
        //是否是打印内容。
        if ((isPrint && cga.isPrintContent()) || (!isPrint && cga.isPreviewContent())) {
            // Content is drawn only when the flag for the current mode is set; the value then
            // passes through present, formula, LOB, page-number and HTML conversions in that
            // order.
            Object value = ce.getValue();
            if (doPresent) {
                Present present = ce.getPresent();
                if (present != null) {
                    // The calculator is built once per doc and bound to the source report; for
                    // each later cell only its current position is updated.
                    if (cal == null) {
                        cal = Calculator.createStaticCalculator();
                        cal.setCurrentReport(reportPage.getSourceReport());
                    }
                    cal.setCurrentColumnRow(ColumnRow.valueOf(ce.getColumn(), ce.getRow()));
                    value = present.present(value, cal);
                }
            }

            //得到值。
            while (value instanceof Formula)
                value = ((Formula) value).getResult();

            //显示blob内容
            if (value instanceof Blob) {
                // After nested Formula results are unwrapped, a Blob is converted, as an image
                // when showAsImage is set; a Clob becomes a String so it also gets the page-number
                // substitution below.
                value = Utils.blob2Object((Blob) value, cga.isShowAsImage());
            }
            if (value instanceof Clob) {
                value = Utils.clob2String((Clob) value);
            }
            if (value instanceof String) {
                value = applyPageNumber2String((String) value);
            }

            if (value instanceof String && cga.isShowAsHTML()) {
                // HTML text is rendered into an image the size of the cell: the editor pane is
                // sized one pixel smaller each way and painted, then the first child of each
                // embedded container is painted at that container's position, and the image
                // replaces the value.
                BufferedImage img = GraphHelper.createBufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_4BYTE_ABGR);
                Graphics2D g1 = img.createGraphics();
                // 底色。
                g1.setPaint(Color.white);

                JEditorPane editorPane = new JEditorPane();
                editorPane.setContentType("text/html");
                editorPane.setSize((int) bounds.getWidth() - 1, (int) bounds.getHeight() - 1);
                editorPane.setText((String) value);
                editorPane.paint(g1);

                int compNum = editorPane.getComponentCount();
                for (int i = 0; i < compNum; i++) {
                    Component comp1 = editorPane.getComponent(i);
                    if (comp1 instanceof Container) {
                        Container container = (Container) comp1;
                        comp1.doLayout();
                        if (container.getComponentCount() > 0) {
                            Component userComp = container.getComponent(0);
                            g1.translate(container.getX(), container.getY());
                            userComp.paint(g1);
                            g1.translate(-container.getX(), -container.getY());
                        }
                    }
                }

                img.flush();
                g1.dispose();

                value = img;
            }

            // Whatever value results, including the HTML image, is drawn with the cell style
            // within bounds and clip.
            PaintUtils.paintContent(g2d, value, ce.getStyle(), bounds, clip);
        }
    }

    /**
     * 浮动元素。
     *
     * @param it       范围内的浮动元素迭代器。
     * @param region   绘制区域。
     * @param offXY    偏移矢量。
     */
    public void prepareFloat(Iterator it, Rectangle region, Point offXY, Point cellOffset) {
        // coverColRow is the region converted from column and row indices to pixels measured from
        // the sheet origin, the same space as each element's rectangle below.
        Rectangle coverColRow = new Rectangle(
                columnWidthList.getRangeValueFromZero(region.x),
                rowHeightList.getRangeValueFromZero(region.y),
                columnWidthList.getRangeValue(region.x, region.x + region.width),
                rowHeightList.getRangeValue(region.y, region.y + region.height));

        for (; it.hasNext(); ) {
            FloatElement fe = (FloatElement) it.next();
            int lx = fe.getColumn();
            int ty = fe.getRow();
            //元素区域，中心点位置是左上角。
            Rectangle feRect = new Rectangle(columnWidthList.getRangeValueFromZero(lx) + fe.getLeftDistance(),
                    rowHeightList.getRangeValueFromZero(ty) + fe.getTopDistance(),
                    fe.getSize().width, fe.getSize().height);

            Rectangle toDraw = null;
            //cliped
            Rectangle clip = null;
            //取交区。
            Rectangle intersectRect = coverColRow.intersection(feRect);
            // Fully inside: drawn whole. No overlap: skipped, since the intersection then has
            // non-positive width or height. Partly inside: drawn at full size with only the
            // overlap kept. For example, coverColRow (100,0,200,300) and feRect (250,10,100,50)
            // intersect in (250,10,50,50), giving toDraw.x = offXY.x + 150 and clip (0,0,50,50).
            if (intersectRect.equals(feRect)) {
                //绘制矩形，在当前报表视窗内的绘制位置。
                toDraw = new Rectangle(offXY.x + feRect.x - coverColRow.x, offXY.y + feRect.y - coverColRow.y, feRect.width, feRect.height);
                clip = new Rectangle(0, 0, toDraw.width, toDraw.height);
            } else if (intersectRect.width <= 0 || intersectRect.height <= 0) {
                //没有交区。
            } else {
                // If it lies partly inside, the element is placed where it falls on the page and
                // only the overlapping part is drawn.
                toDraw = new Rectangle(offXY.x + feRect.x - coverColRow.x, offXY.y + feRect.y - coverColRow.y, feRect.width, feRect.height);
                clip = new Rectangle(intersectRect.x - feRect.x, intersectRect.y - feRect.y, intersectRect.width, intersectRect.height);
            }

            if (toDraw != null && clip != null) {
                PaintUtils.paintFloatElement(g2d, fe, toDraw, clip);
            }
        }
    }

}
