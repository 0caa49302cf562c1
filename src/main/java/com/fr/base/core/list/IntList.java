/*
 * A growable int array that avoids boxing; values are only appended and then copied out.
 */
package com.fr.base.core.list;

/**
 * int列表
 */
public class IntList {

    private int[] data = new int[8];
    private int size = 0;

    public void add(int value) {
        // When the array is full, capacity doubles (8, 16, 32 …), so n appends copy O(n) elements
        // in total.
        if (size == data.length) {
            int[] newData = new int[data.length * 2];
            System.arraycopy(data, 0, newData, 0, size);
            data = newData;
        }
        data[size++] = value;
    }

    /**
     * Returns a copy trimmed to size, so later adds do not change it.
     */
    public int[] toArray() {
        int[] result = new int[size];
        System.arraycopy(data, 0, result, 0, size);
        return result;
    }
}
