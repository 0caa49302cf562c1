package com.fr.report.core.doc;

import com.fr.report.CellElement;
import com.fr.report.ReportPage;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.core.SubReport;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

/**
 * PDF文档。
 */
public class PDFDoc extends PaintDoc {

    /**
     * doPresent is always false, so Present formatting is never applied to PDF output.
     */
    public PDFDoc(ReportPage reportPage, Graphics2D g2d, boolean isPrint) {
        super(reportPage, g2d, isPrint, false);
    }

    /**
     * @param paperWidth 纸张宽度。
     */
    protected void prepareHF(int paperWidth) {
        //不要头尾。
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
        Object value = ce.getValue();
        // Only images and subreports are painted here. Every other value, text included, is
        // skipped.
        if (value instanceof Image || value instanceof SubReport) {
            super.paintCellContent(cga, isPrint, ce, bounds, clip);
        }
    }

    /**
     * 浮动元素。
     *
     * @param it     范围内的浮动元素迭代器。
     * @param region 绘制区域。
     * @param offset 偏移矢量。
     */
    public void prepareFloat(Iterator it, Rectangle region, Point offset, Point cellOffset) {
    }
}
