/*
 * Stores per-index sizes in an array that grows on demand, answers the default for any index past
 * its end, and sums ranges of them.
 */
package com.fr.report.core;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 列宽或行高的列表: 未设置的下标取默认值.
 */
public class DynamicValueList implements Serializable {

    private int defaultValue;
    private int[] values = new int[0];

    public DynamicValueList(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int get(int index) {
        return index < values.length ? values[index] : defaultValue;
    }

    public void set(int index, int value) {
        if (index >= values.length) {
            int oldLength = values.length;
            values = Arrays.copyOf(values, index + 1);
            // The slots between the old end and index get the default, so growing does not turn
            // unset entries into 0: with length 2, set(5, 40) fills 2 to 4 with the default, then
            // stores 40 at 5.
            Arrays.fill(values, oldLength, index, defaultValue);
        }
        values[index] = value;
    }

    /**
     * The sum over [from, to). When from > to, minus the sum over [to, from).
     */
    public int getRangeValue(int from, int to) {
        if (from > to) {
            // The range is swapped and the sign flipped, so getRangeValue(3, 1) returns -(get(1) +
            // get(2)).
            return -getRangeValue(to, from);
        }
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += get(i);
        }
        return sum;
    }

    public int getRangeValueFromZero(int to) {
        return getRangeValue(0, to);
    }
}
