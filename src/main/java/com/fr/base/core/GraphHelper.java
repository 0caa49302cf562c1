package com.fr.base.core;

import java.awt.image.BufferedImage;

/**
 * 图形工具
 */
public class GraphHelper {

    private GraphHelper() {
    }

    /**
     * A width or height under 1 is taken as 1.
     */
    public static BufferedImage createBufferedImage(int width, int height, int type) {
        return new BufferedImage(Math.max(width, 1), Math.max(height, 1), type);
    }

    /**
     * RGB without alpha, so that the image can be written as JPEG.
     */
    public static BufferedImage createBufferedImage(int width, int height) {
        return createBufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }
}
