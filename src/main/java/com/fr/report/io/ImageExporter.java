package com.fr.report.io;

import com.fr.base.core.GraphHelper;
import com.fr.report.PageIterator;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.WorkBook;
import com.fr.report.core.doc.PaintDoc;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * 图片导出器
 */
public class ImageExporter extends AbstractExporter {

	/**
	 * Format name given to ImageIO. A null suffix falls back to "jpg" when writing.
	 */
	private String suffix = "jpg";

	/**
	 * 构造
	 */
	public ImageExporter() {
	}

	/**
	 * 构造
	 * @param s 后缀
	 */
	public ImageExporter(String s) {
		this();
		setSuffix(s);
	}

	/**
	 * 设置后缀
	 * @param s 后缀
	 */
	public void setSuffix(String s) {
		suffix = s;
	}

	/**
	 * 获取后缀
	 * @return 后缀
	 */
	public String getSuffix() {
		return suffix;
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
		// A first pass collects the pages because the image size must be known before drawing. The
		// size is the widest page by the sum of all page heights, in paper units with no
		// resolution scaling.
		int width = 0;
		int height = 0;
		List list = new ArrayList();
		for (; iterator.hasNext();) {
			ReportPage report_page = (ReportPage) iterator.next();
			width = Math.max(width, report_page.getPaperWidth());
			height += report_page.getPaperHeight();
			list.add(report_page);
		}

		BufferedImage image = GraphHelper.createBufferedImage(width, height);
		Graphics2D g2 = image.createGraphics();

		int yIndex = 0;
		for (int i = 0; i < list.size(); i++) {
			ReportPage report_page = (ReportPage) list.get(i);
			// Each page is drawn at the top of its own strip. Translating back keeps the offsets
			// from adding up.
			g2.translate(0, yIndex);
			new PaintDoc(report_page, g2, false, false).convert();
			g2.translate(0, -yIndex);
			yIndex += report_page.getPaperHeight();
		}
		ImageIO.write(image, suffix == null ? "jpg" : suffix, outputstream);
	}
}
