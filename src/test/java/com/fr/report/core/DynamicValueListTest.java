/*
 * The test sets index 3 of a list of 10s to 5, then checks forward, reversed and from-zero range
 * sums and an untouched entry.
 */
package com.fr.report.core;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DynamicValueListTest {

    @Test
    public void reversedRangeGivesMinusTheSum() {
        DynamicValueList list = new DynamicValueList(10);
        list.set(3, 5);
        // Indices 1, 2 and 3 give 10 + 10 + 5; swapping the bounds yields -25, and summing indices
        // 0 to 3 gives 35.
        assertEquals(10 + 10 + 5, list.getRangeValue(1, 4));
        assertEquals(-25, list.getRangeValue(4, 1));
        assertEquals(35, list.getRangeValueFromZero(4));
        assertEquals(10, list.get(2));
    }
}
