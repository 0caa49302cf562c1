package com.fr.base.core;

import java.io.Serializable;

/**
 * 行或列的范围 [from, to), 包含from, 不包含to.
 */
public class FT implements Serializable {

    public int from;
    public int to;

    public FT(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
