/*
 * Exports pages through a doc that paints nothing: for each ReportPage from a page iterator the
 * exporter builds a fresh CustomDoc, lets the page fill it through prepareDoc, then calls convert.
 * The Report and WorkBook overloads only produce a page iterator and pass it to the iterator
 * overload. CustomExporter is a non-static inner class, so it needs an enclosing BaseDoc instance.
 */
package com.fr.report.core.doc;

import com.fr.report.PageIterator;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.WorkBook;
import com.fr.report.io.AbstractExporter;

import java.io.OutputStream;

public class BaseDoc {

    /**
     * 自定义Doc，因为 AbstractDoc 是一个抽象类，必须重新写一个子类去换
     *
     */
    private static class CustomDoc extends PaintDoc {

        public CustomDoc() {
            // Null page and graphics are passed with print and present off; convert below is
            // overridden, so PaintDoc's convert, which scales and disposes the graphics, is not
            // reached through this class.
            super(null, null, false, false);
        }

        /**
         * 转换。
         */
        public void convert() {
            //用写好了的内容即可。
        }
    }

    /**
     * 自定义导出器。模板方法中操作空的doc内容，用自定义的doc填写。
     *
     */
    private class CustomExporter extends AbstractExporter {

        /**
         * 导出报表。
         *
         * @param outputStream 输出流。
         * @param report       报表结果。
         * @throws Exception
         */
        public void export(OutputStream outputStream, Report report)
                throws Exception {
            export(outputStream, report.generateReportPageIterator());
        }

        /**
         * 导出报表。
         *
         * @param outputStream 输出流。
         * @param workBook     报表簿结果。
         * @throws Exception
         */
        public void export(OutputStream outputStream, WorkBook workBook)
                throws Exception {
            export(outputStream, workBook.generateReportPageIterator());
        }

        /**
         * 导出报表。
         *
         * @param outputStream 输出流。
         * @param iterator     页面迭代器。
         * @throws Exception
         */
        public void export(OutputStream outputStream, PageIterator iterator)
                throws Exception {
            while (iterator.hasNext()) {
                ReportPage pg = (ReportPage) iterator.next();
                Doc doc = new CustomDoc();

                /**
                 * 自定义过程
                 * 1. 对doc进行配置
                 * 2. 填充内容
                 * 3. 填充完毕后，进行转换
                 */
                pg.prepareDoc(doc);
                doc.convert();
            }
        }
    }


}
