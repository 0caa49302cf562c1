package com.fr.util;

import com.fr.base.FRContext;

import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.Clob;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * 工具
 */
public class Utils {

    private Utils() {
    }

    /**
     * The whole text of the clob, or null when it cannot be read.
     */
    public static String clob2String(Clob clob) {
        try {
            return clob.getSubString(1, (int) clob.length());
        } catch (Exception e) {
            FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /**
     * The decoded image when asImage, else the bytes as UTF-8 text; null when it cannot be read.
     */
    public static Object blob2Object(Blob blob, boolean asImage) {
        try {
            byte[] bytes = blob.getBytes(1, (int) blob.length());
            if (asImage) {
                return ImageIO.read(new ByteArrayInputStream(bytes));
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Writes an element's value: an image as PNG bytes, any other value as it is.
     */
    public static void writeValue(ObjectOutputStream out, Object value) throws IOException {
        boolean isImage = value instanceof RenderedImage;
        out.writeBoolean(isImage);
        if (isImage) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write((RenderedImage) value, "png", bytes);
            value = bytes.toByteArray();
        }
        out.writeObject(value);
    }

    /**
     * Reads back what writeValue wrote; an image comes back as a BufferedImage.
     */
    public static Object readValue(ObjectInputStream in) throws IOException, ClassNotFoundException {
        boolean isImage = in.readBoolean();
        Object value = in.readObject();
        return isImage ? ImageIO.read(new ByteArrayInputStream((byte[]) value)) : value;
    }

    /**
     * Null gives an empty array.
     */
    public static String[] splitString(String s, String delimiter) {
        if (s == null) {
            return new String[0];
        }
        return s.split(Pattern.quote(delimiter));
    }
}
