/*
 * A thin wrapper that sends hasNext and next to the list's own iterator, which is taken once in
 * the constructor.
 */
package com.fr.report;

import java.util.Iterator;
import java.util.List;

/**
 * 报表页面的迭代器, 每个元素是一个ReportPage.
 */
public class PageIterator implements Iterator {

    private Iterator pages;

    public PageIterator(List pages) {
        this.pages = pages.iterator();
    }

    public boolean hasNext() {
        return pages.hasNext();
    }

    public Object next() {
        return pages.next();
    }
}
