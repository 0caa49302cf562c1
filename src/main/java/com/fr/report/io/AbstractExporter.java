/*
 * Base type of the exporters; each writes to the given stream from a single report, a workbook or
 * a page iterator, and may throw any exception.
 */
package com.fr.report.io;

import com.fr.report.PageIterator;
import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.io.OutputStream;

/**
 * 导出器
 */
public abstract class AbstractExporter {

    public abstract void export(OutputStream outputStream, Report report) throws Exception;

    public abstract void export(OutputStream outputStream, WorkBook workBook) throws Exception;

    public abstract void export(OutputStream outputStream, PageIterator iterator) throws Exception;
}
