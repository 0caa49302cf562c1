/*
 * Eight display flags for a cell: print and preview pairs for background, content and border, plus
 * image and HTML display. All flags except showAsImage and showAsHTML start true, so a new
 * instance draws everything in both print and preview. DEFAULT_CELLGUIATTR is one shared instance,
 * and deriveCellElement passes a cell's CellGUIAttr on by reference, so a setter call reaches
 * every holder.
 */
package com.fr.report.cellElement;

import java.io.Serializable;

/**
 * 单元格的显示属性: 打印或预览时是否画背景, 内容和边框, 是否显示为图片或HTML.
 */
public class CellGUIAttr implements Serializable {

    /**
     * Setters on this shared instance change it for every user of the constant; a cell that needs
     * its own flags must get a new CellGUIAttr.
     */
    public static final CellGUIAttr DEFAULT_CELLGUIATTR = new CellGUIAttr();

    private boolean printBackground = true;
    private boolean previewBackground = true;
    private boolean printContent = true;
    private boolean previewContent = true;
    private boolean printBorder = true;
    private boolean previewBorder = true;
    /**
     * showAsImage and showAsHTML are separate flags. Both can be true at once, and this class does
     * not decide which one wins.
     */
    private boolean showAsImage = false;
    private boolean showAsHTML = false;

    public boolean isPrintBackground() {
        return printBackground;
    }

    public void setPrintBackground(boolean printBackground) {
        this.printBackground = printBackground;
    }

    public boolean isPreviewBackground() {
        return previewBackground;
    }

    public void setPreviewBackground(boolean previewBackground) {
        this.previewBackground = previewBackground;
    }

    public boolean isPrintContent() {
        return printContent;
    }

    public void setPrintContent(boolean printContent) {
        this.printContent = printContent;
    }

    public boolean isPreviewContent() {
        return previewContent;
    }

    public void setPreviewContent(boolean previewContent) {
        this.previewContent = previewContent;
    }

    public boolean isPrintBorder() {
        return printBorder;
    }

    public void setPrintBorder(boolean printBorder) {
        this.printBorder = printBorder;
    }

    public boolean isPreviewBorder() {
        return previewBorder;
    }

    public void setPreviewBorder(boolean previewBorder) {
        this.previewBorder = previewBorder;
    }

    public boolean isShowAsImage() {
        return showAsImage;
    }

    public void setShowAsImage(boolean showAsImage) {
        this.showAsImage = showAsImage;
    }

    public boolean isShowAsHTML() {
        return showAsHTML;
    }

    public void setShowAsHTML(boolean showAsHTML) {
        this.showAsHTML = showAsHTML;
    }
}
