package com.fr.base.background;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.Serializable;

/**
 * 背景
 */
public abstract class Background implements Serializable {

    /**
     * 在指定的区域画背景
     */
    public abstract void paint(Graphics2D g, Shape shape);
}
