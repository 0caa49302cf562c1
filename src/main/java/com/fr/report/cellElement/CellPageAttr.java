package com.fr.report.cellElement;

import java.io.Serializable;

/**
 * 单元格的分页属性
 */
public class CellPageAttr implements Serializable {

    public static final CellPageAttr DEFAULT_CELLPAGEATTR = new CellPageAttr();

    /**
     * A cell split across bands is drawn again on each page it reaches.
     */
    private boolean repeat = false;

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
