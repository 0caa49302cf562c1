/*
 * Draws every page into one SVG document with Batik, stacked top to bottom. Each page gets a child
 * graphics translated down by the running height, clipped to its size in points, scaled by
 * 72/resolution and painted by PaintDoc. The tree is then streamed to the output as UTF-8 with CSS
 * style attributes.
 */
package com.fr.report.io;

import com.fr.report.PageIterator;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.WorkBook;
import com.fr.report.core.doc.PaintDoc;

import java.awt.Graphics2D;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

/**
 * SVG导出器
 */
public class SVGExporter extends AbstractExporter {
	/**
	 * 构造
	 */
	public SVGExporter() {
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
		DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
		Document document = domImpl.createDocument(null, "svg", null);
		SVGGraphics2D g2d = new SVGGraphics2D(document);
		int height_Index = 0;
		for (; iterator.hasNext();) {
			ReportPage report_page = (ReportPage) iterator.next();
			double perInchRatio = 72d / report_page.getResolution();
			double width = perInchRatio * report_page.getPaperWidth();
			double height = perInchRatio * report_page.getPaperHeight();
			// create translates and clips to this page's strip. Sizes are truncated to int; for
			// example, a paper height of 1123 at resolution 96 gives 842.25, then 842.
			Graphics2D graphics_2d = (Graphics2D) g2d.create(0, height_Index, (int) width, (int) height);
			graphics_2d.scale(perInchRatio, perInchRatio);
			new PaintDoc(report_page, graphics_2d, false, false).convert();
			height_Index += (int) height;
			graphics_2d.dispose();
		}
		// The second argument makes Batik write styles as CSS style attributes.
		g2d.stream(new OutputStreamWriter(outputstream, "UTF-8"), true);
		outputstream.flush();
	}
}
