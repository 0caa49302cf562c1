/*
 * Holds the total page count, which Report computes once and passes to every page it generates.
 */
package com.fr.report;

import java.io.Serializable;

/**
 * 页面信息, 同一报表的页面共享一个.
 */
public class PageInfo implements Serializable {

    private int totalPages;

    public PageInfo(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
