/*
 * Exports a small executed report through the PDF, SVG, SWF, JPEG and PNG exporters and checks
 * each output's pages, text or pixels. The shared report is a 2 by 1 inch sheet with "Hello", a
 * formula giving 42 and a five-row cell long enough to force a second page. Outputs are written to
 * byte arrays and read back with iText, FreeHEP's SWF reader or ImageIO.
 */
package com.fr.report.io;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.TestReports;
import com.fr.report.WorkBook;
import com.fr.report.cellElement.Formula;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.freehep.graphicsio.swf.PlaceObject2;
import org.freehep.graphicsio.swf.SWFInputStream;
import org.freehep.util.io.Tag;
import org.junit.Test;

import static org.junit.Assert.*;

public class ExportersTest {

    private static Report report() {
        Report template = TestReports.report(2, 1);
        template.addCellElement(new CellElement(0, 0, "Hello"));
        template.addCellElement(new CellElement(1, 0, new Formula("=price * 2")));
        template.addCellElement(new CellElement(0, 1, 1, 5, "tall"));
        Map map = new HashMap();
        map.put("price", Integer.valueOf(21));
        // The price of 21 makes the formula cell evaluate to 42.
        return (Report) template.execute(map);
    }

    private static byte[] export(AbstractExporter exporter, Report report) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exporter.export(out, report);
        return out.toByteArray();
    }

    @Test
    public void exportsPdfPagesOfEachSize() throws Exception {
        PdfReader reader = new PdfReader(export(new PDFExporter(), report()));
        assertEquals(2, reader.getNumberOfPages());
        String text = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(text, text.contains("Hello") && text.contains("42"));

        WorkBook book = new WorkBook();
        book.addReport(report());
        Report small = TestReports.report(1, 0.5);
        small.addCellElement(new CellElement(0, 0, "small"));
        book.addReport(small);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PDFExporter().export(out, book);
        reader = new PdfReader(out.toByteArray());
        assertEquals(3, reader.getNumberOfPages());
        // PDF sizes are in points: the 2-inch page is 144 wide, and the 1 by 0.5 inch report gives
        // 72 by 36.
        assertEquals(144, reader.getPageSize(1).getWidth(), 0.01);
        assertEquals(72, reader.getPageSize(3).getWidth(), 0.01);
        assertEquals(36, reader.getPageSize(3).getHeight(), 0.01);
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(3).contains("small"));
    }

    @Test
    public void exportsSvg() throws Exception {
        String svg = new String(export(new SVGExporter(), report()), "UTF-8");
        assertTrue(svg.contains("<svg"));
        assertTrue(svg.contains(">Hello<"));
        assertTrue(svg.contains(">42<"));
    }

    @Test
    public void exportsSwfWithAlphaImagesAndEachPageInItsStrip() throws Exception {
        Report report = report();
        // An ARGB image cell makes the SWF exporter handle an image with alpha.
        report.addCellElement(new CellElement(1, 1, new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)));
        byte[] swf = export(new SWFExporter(), report);
        // An SWF file starts with 'F' when uncompressed or 'C' when compressed, followed by "WS".
        assertTrue(swf[0] == 'F' || swf[0] == 'C');
        assertEquals('W', swf[1]);
        assertEquals('S', swf[2]);

        SWFInputStream in = new SWFInputStream(new ByteArrayInputStream(swf));
        // The header height is 200, two 100-pixel pages stacked vertically.
        assertEquals(200, in.readHeader().getSize().height);
        // PlaceObject2 has no public getter used here for its matrix, so reflection reads the
        // private field to get each placement's y offset.
        Field matrix = PlaceObject2.class.getDeclaredField("matrix");
        matrix.setAccessible(true);
        double lowest = 0;
        for (Tag tag = in.readTag(); tag != null; tag = in.readTag()) {
            if (tag instanceof PlaceObject2) {
                lowest = Math.max(lowest, ((AffineTransform) matrix.get(tag)).getTranslateY());
            }
        }
        // Page 2 is placed below page 1's 100 pixels.
        assertTrue(String.valueOf(lowest), lowest >= 100);
    }

    @Test
    public void exportsJpegAndPngOfTheSummedHeight() throws Exception {
        ImageExporter[] exporters = {new ImageExporter(), new ImageExporter("png")};
        // JPEG data begins with 0xFF and PNG data with 0x89, so the no-argument exporter is
        // expected to write JPEG.
        byte[] magic = {(byte) 0xFF, (byte) 0x89};
        for (int i = 0; i < exporters.length; i++) {
            byte[] bytes = export(exporters[i], report());
            assertEquals(magic[i], bytes[0]);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            assertEquals(200, image.getWidth());
            // The image is 2 inches wide at 100 pixels an inch and as tall as both 100-pixel pages
            // summed.
            assertEquals(200, image.getHeight());
            assertTrue(TestReports.count(image, null) > 0);
        }
    }
}
