package com.fr.report.io;

import com.fr.report.PageIterator;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.WorkBook;
import com.fr.report.core.doc.PaintDoc;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.freehep.graphicsio.ImageConstants;
import org.freehep.graphicsio.swf.SWFGraphics2D;

/**
 * SWF导出器
 */
public class SWFExporter extends AbstractExporter {
	/**
	 * 构造
	 */
	public SWFExporter() {
	}

	/**
	 * 输出
	 * @param outputstream 输出流
	 * @param report 报表
	 * @throws Exception 异常
	 */
	public void export(OutputStream outputstream, Report report) throws Exception {
		export(outputstream, report.generateReportPageIterator());
	}

	/**
	 * 输出
	 * @param outputstream 输出流
	 * @param book 工作簿
	 * @throws Exception 异常
	 */
	public void export(OutputStream outputstream, WorkBook book) throws Exception {
		export(outputstream, book.generateReportPageIterator());
	}

	/**
	 * 输出
	 * @param outputstream 输出流
	 * @param iterator 单元页迭代器
	 * @throws Exception 异常
	 */
	public void export(OutputStream outputstream, PageIterator iterator) throws Exception {
		// Pages are collected first because SWFGraphics2D needs the full canvas size when it is
		// created. The size is the widest page by the summed heights, in paper units.
		int width = 0;
		int height = 0;
		List list = new ArrayList();
		for (; iterator.hasNext();) {
			ReportPage report_page = (ReportPage) iterator.next();
			width = Math.max(width, report_page.getPaperWidth());
			height += report_page.getPaperHeight();
			list.add(report_page);
		}

		Dimension dimension = new Dimension(width, height);
		SWFGraphics2D g2 = new SWFGraphics2D(outputstream, dimension);
		// Images are written lossless: the JPEG writer refuses images with an alpha channel.
		Properties properties = new Properties();
		properties.setProperty(SWFGraphics2D.WRITE_IMAGES_AS, ImageConstants.ZLIB);
		g2.setProperties(properties);
		// startExport() must be called first!
		g2.startExport();

		int height_Index = 0;
		for (int i = 0; i < list.size(); i++) {
			ReportPage report_page = (ReportPage) list.get(i);
			// Each page is drawn on its own copy, translated to its strip, so that the print scale
			// PaintDoc leaves on it does not reach the next page.
			Graphics2D page_g2 = (Graphics2D) g2.create();
			page_g2.translate(0, height_Index);
			new PaintDoc(report_page, page_g2, true, false).convert();
			page_g2.dispose();
			height_Index += report_page.getPaperHeight();
		}
		//endExport() must be called last!
		g2.endExport();
	}
}
