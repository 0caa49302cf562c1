package com.fr.report.cellElement;

import com.fr.report.script.Calculator;

import java.io.Serializable;

/**
 * 形态: the caller's formatting of a cell value.
 */
public interface Present extends Serializable {

    Object present(Object value, Calculator calculator);
}
