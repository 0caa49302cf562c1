package com.fr.report.io.pdf;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;

/**
 * 字体映射: a font that the mapper holds no file for takes the default font, when one is set.
 */
public class MyFontMapper extends DefaultFontMapper {

    /**
     * Set by PDFExporter for Chinese, Japanese and Korean locales.
     */
    public static BaseFont defaultFont = null;

    public BaseFont awtToPdf(Font font) {
        if (defaultFont != null && getBaseFontParameters(font.getFontName()) == null) {
            return defaultFont;
        }
        return super.awtToPdf(font);
    }
}
