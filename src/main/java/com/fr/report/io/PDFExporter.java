/*
 * Writes report pages into one PDF with iText. Each page from the iterator becomes a PDF page
 * whose paper size is converted to points, and PaintDoc paints it through a Graphics2D over the
 * page's direct content. The Document and PdfWriter are created on the first page, so an empty
 * iterator writes nothing to the stream. Fonts come from a static mapper that prepareFontMapper
 * builds once by walking system font directories recursively; it also picks a CJK default font
 * from the locale.
 */
package com.fr.report.io;

import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.report.PageIterator;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.WorkBook;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.doc.PaintDoc;
import com.fr.report.io.pdf.MyFontMapper;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;
import com.fr.util.OperatingSystem;
import com.fr.util.Utils;

import java.awt.Graphics2D;
import java.io.File;
import java.io.OutputStream;
import java.util.Locale;
import java.util.logging.Level;

/**
 * PDF导出类
 */
public class PDFExporter extends AbstractExporter {
	public static final String TYPE_ORIGINAL = "ori";

	public static final String TYPE_RESOLVESOMETHING = "rs";

	/**
	 * When true, PaintDoc is told it is printing and the 72/resolution scale is not applied.
	 */
	protected boolean isPrint = false;

	/**
	 * Shared by every exporter instance and filled lazily under the class lock in
	 * prepareFontMapper.
	 */
	protected static MyFontMapper fontMapper = null;

	/**
	 * 构造
	 */
	public PDFExporter() {
		this(false);
	}

	/**
	 * 构造
	 * @param flag 是否用于打印
	 */
	public PDFExporter(boolean flag) {
		isPrint = flag;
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
		Document document = null;
		PdfWriter pdfwriter = null;
		boolean first_page = true;

		while (iterator.hasNext()) {
			ReportPage report_page = (ReportPage) iterator.next();
			// PDF中每英寸72个单位
			float eachLogicalInch = (72f / report_page.getResolution());
			float page_width = eachLogicalInch * report_page.getPaperWidth();
			float page_height = eachLogicalInch * report_page.getPaperHeight();
			if (document == null) {
				// The first page takes its size from the Document constructor. Later pages set
				// their size before newPage, so pages of different sizes each get their own size.
				document = new Document(new Rectangle(page_width, page_height));
				pdfwriter = PdfWriter.getInstance(document, outputstream);
				document.open();
			}

			// open already started page one, so newPage is skipped for it.
			if (first_page == false) {
				document.setPageSize(new Rectangle(page_width, page_height));
				document.newPage();
			}
			first_page = false;

			// The Graphics2D covers the page in points and resolves fonts through the shared
			// mapper.
			Graphics2D g2 = pdfwriter.getDirectContent().createGraphics(page_width, page_height, prepareFontMapper());

			//缩放
			if (!isPrint) {
				// Lets PaintDoc draw in report units that land as points.
				g2.scale(eachLogicalInch, eachLogicalInch);
			}
			//单页打印时把整张报表缩放到一页内
			if (ReportUtils.getReportSettings(report_page.getSourceReport()).isLonelyPage()) {
				Report report = report_page.getSourceReport();
				DynamicValueList colWList = ReportHelper.getColumnWidthList(report);
				DynamicValueList rowHList = ReportHelper.getRowHeightList(report);

				int col = report.getColumnCount();
				int row = report.getRowCount();
				// 计算整张报表的实际宽度和高度
				int sumCol = 0;
				int sumRow = 0;
				for (int i = 0; i < col; i++) {
					sumCol += colWList.get(i);
				}
				for (int i = 0; i < row; i++) {
					sumRow += rowHList.get(i);
				}

				double scaleX = 1, scaleY = 1;
				// Example: paper width 800, margins 50 and 50, columns totalling 900 give 800/1000
				// = 0.8.
				scaleX = report_page.getPaperWidth() / (double) (report_page.getMarginLeft() + report_page.getMarginRight() + sumCol);
				scaleY = report_page.getPaperHeight() / (double) (sumRow + report_page.getMarginTop() + report_page.getMarginBottom());

				// 只缩小, 不放大
				double zoom = scaleX < 1 ? scaleX : 1;
				double zoomY = scaleY < 1 ? scaleY : 1;

				g2.scale(zoom, zoomY);
			}

			new PaintDoc(report_page, g2, isPrint, false).convert();

			// Each page's graphics is disposed before the next page is started.
			g2.dispose();
		}

		if (document != null) {
			// Closed only if at least one page opened the document.
			document.close();
		}
	}

	/**
	 * 准备字体MAPPER
	 * @return 字体MAPPER
	 */
	protected static synchronized MyFontMapper prepareFontMapper() {
		// Built once and cached. The method is synchronized, so concurrent exports wait for and
		// share the same instance.
		if (fontMapper != null) {
			return fontMapper;
		}
		fontMapper = new MyFontMapper();

		try {
			if (OperatingSystem.isWindows()) {
				// On Windows, every entry of java.library.path, split on ';', is searched for a
				// Fonts subdirectory.
				String[] libraryPaths = Utils.splitString(System.getProperty("java.library.path"), ";");
				for (int i = 0; i < libraryPaths.length; i++) {
					File file = new File(libraryPaths[i]);
					InsertDirectory(fontMapper, new File(file, "Fonts"));
				}
				// Missing fixed folders are skipped by InsertDirectory.
				InsertDirectory(fontMapper, new File("C:\\WINNT\\Fonts"));
				InsertDirectory(fontMapper, new File("C:\\WINDOWS\\Fonts"));
				String javaHome = System.getProperty("java.home");
				if (javaHome != null) {
					File javaFonts = new File(BaseCoreUtils.pathJoin(new String[] { javaHome, "lib", "fonts" }));
					if (javaFonts.exists() && javaFonts.isDirectory()) {
						InsertDirectory(fontMapper, javaFonts);
					}
				}
			} else {
				InsertDirectory(fontMapper, new File("/usr/X11R6/lib/X11/fonts")); //$NON-NLS-1$
				InsertDirectory(fontMapper, new File("/usr/share/fonts")); //$NON-NLS-1$
				InsertDirectory(fontMapper, new File("/usr/X/lib/X11/fonts/TrueType")); //$NON-NLS-1$
				InsertDirectory(fontMapper, new File("/usr/openwin/lib/X11/fonts/TrueType")); //$NON-NLS-1$
			}

			// Locales are compared with ==, so only these exact constant instances match. Any
			// other locale leaves defaultFont unchanged.
			if (FRContext.getLocale() == Locale.CHINA || FRContext.getLocale() == Locale.CHINESE) {
				MyFontMapper.defaultFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", false);
			} else if (FRContext.getLocale() == Locale.TAIWAN || FRContext.getLocale() == Locale.TRADITIONAL_CHINESE) {
				MyFontMapper.defaultFont = BaseFont.createFont("MSung-Light", "UniCNS-UCS2-H", false);
			} else if (FRContext.getLocale() == Locale.JAPAN || FRContext.getLocale() == Locale.JAPANESE) {
				MyFontMapper.defaultFont = BaseFont.createFont("HeiseiKakuGo-W5", "UniJIS-UCS2-H", false);
			} else if (FRContext.getLocale() == Locale.KOREA || FRContext.getLocale() == Locale.KOREAN) {
				MyFontMapper.defaultFont = BaseFont.createFont("HYGoThic-Medium", "UniKS-UCS2-H", false);
			}
		} catch (Exception ex) {
			// A failure is only logged; the partly filled mapper is still returned and stays
			// cached.
			FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
		}

		return fontMapper;
	}

	/**
	 * Registers the directory, then recurses into every child. Plain files fail the isDirectory
	 * check and are dropped.
	 */
	protected static void InsertDirectory(MyFontMapper fontmapper, File file) {
		if (file == null || !file.exists() || !file.isDirectory()) {
			return;
		}
		fontmapper.insertDirectory(file.getAbsolutePath());
		File[] children = file.listFiles();
		// 无法读取的目录返回null
		if (children == null) {
			return;
		}
		for (int i = 0; i < children.length; i++) {
			InsertDirectory(fontmapper, children[i]);
		}

	}
}
