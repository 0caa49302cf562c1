/*
 * Runs a template report through the whole pipeline as a demo. It builds a styled title, numbered
 * rows, a header and footer, a formula and an image, then executes a copy with price set to 7. The
 * copy's pages are counted and gathered into a Book, the copy is exported with four exporters, and
 * the Book is printed to a PostScript file. Each output's size is printed once it is written.
 */
package example;

import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.AbstractExporter;
import com.fr.report.io.ImageExporter;
import com.fr.report.io.PDFExporter;
import com.fr.report.io.SVGExporter;
import com.fr.report.io.SWFExporter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

/**
 * Builds a report, executes it with a parameter, and writes it as PDF, SVG, SWF, PNG and PostScript
 * into the folder given as the first argument.
 */
public class ReportExample {

    public static void main(String[] args) throws Exception {
        // With no argument the files go to the working directory; mkdirs creates the folder when
        // it is absent.
        File folder = new File(args.length > 0 ? args[0] : ".");
        folder.mkdirs();

        Report template = new Report();
        Style titleStyle = new Style();
        titleStyle.setFont(new Font("SansSerif", Font.BOLD, 16));
        titleStyle.setBackground(ColorBackground.getInstance(new Color(220, 230, 245)));
        // The title is a cell spanning three columns in row 0.
        CellElement title = new CellElement(0, 0, 3, 1, "Quarterly sales");
        title.setStyle(titleStyle);
        template.addCellElement(title);
        // {page} and {pages} are replaced by the page number and the total when a page is drawn;
        // type 0 is the one a page falls back to when no more specific type is set.
        template.setHeader(0, new ReportHF("Sales report - page {page} of {pages}"));
        template.setFooter(0, new ReportHF("Page {page} / {pages}"));
        template.setColumnWidth(0, 200);
        // Sixty rows below the title make the report tall enough for several pages; column 1 holds
        // row * 10 as Integer values.
        for (int row = 1; row <= 60; row++) {
            template.addCellElement(new CellElement(0, row, "Item " + row));
            template.addCellElement(new CellElement(1, row, Integer.valueOf(row * 10)));
        }
        // The formula reads the price parameter given to execute, so the executed copy holds 7 * 3
        // = 21, while the template's own Formula keeps a null result.
        template.addCellElement(new CellElement(2, 1, new Formula("=price * 3")));
        // An image as a cell value; PaintUtils draws it at the cell's top-left corner.
        BufferedImage image = new BufferedImage(60, 18, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.orange);
        g.fillRect(0, 0, 60, 18);
        g.dispose();
        template.addCellElement(new CellElement(2, 2, image));

        Map parameters = new HashMap();
        parameters.put("price", Integer.valueOf(7));
        // execute returns a computed copy, and only that copy is paged and exported.
        Report report = (Report) template.execute(parameters);

        int pageCount = 0;
        Book book = new Book();
        PageFormat format = new PageFormat();
        // Every page is appended with the same default PageFormat, which makes each ReportPage a
        // Printable here; pageCount is raised in the loop's update step.
        for (Iterator it = report.generateReportPageIterator(); it.hasNext(); pageCount++) {
            book.append((ReportPage) it.next(), format);
        }
        System.out.println("pages: " + pageCount);

        write(new PDFExporter(), report, new File(folder, "report.pdf"));
        write(new SVGExporter(), report, new File(folder, "report.svg"));
        write(new SWFExporter(), report, new File(folder, "report.swf"));
        write(new ImageExporter("png"), report, new File(folder, "report.png"));

        File ps = new File(folder, "report.ps");
        OutputStream out = new FileOutputStream(ps);
        // Looks up factories for stream print services that turn a Pageable into PostScript; at
        // least one must be found, or factories[0] throws.
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript");
        PrinterJob job = PrinterJob.getPrinterJob();
        // The print service writes into out, so the job renders the Book's pages as PostScript
        // into report.ps.
        job.setPrintService(factories[0].getPrintService(out));
        job.setPageable(book);
        job.print();
        // The length is read only after close, so it counts every byte written.
        out.close();
        System.out.println(ps.getName() + ": " + ps.length() + " bytes");
    }

    /**
     * Closing before reading the length makes the printed size final.
     */
    private static void write(AbstractExporter exporter, Report report, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        exporter.export(out, report);
        out.close();
        System.out.println(file.getName() + ": " + file.length() + " bytes");
    }
}
