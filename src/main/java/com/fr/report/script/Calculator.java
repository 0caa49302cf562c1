package com.fr.report.script;

import com.fr.base.ColumnRow;
import com.fr.report.Report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlScript;
import org.apache.commons.jexl3.MapContext;

/**
 * 计算器: computes formulas with the parameters as variables, for the current report and cell.
 */
public class Calculator {

    private static final JexlEngine ENGINE = new JexlBuilder().strict(false).create();

    private Map parameterMap;
    private Report currentReport;
    private ColumnRow currentColumnRow;

    private Calculator(Map parameterMap) {
        this.parameterMap = parameterMap;
    }

    /**
     * A calculator with no parameters.
     */
    public static Calculator createStaticCalculator() {
        return new Calculator(new HashMap());
    }

    /**
     * A calculator of the given parameters; the map itself is copied, not kept.
     */
    public static Calculator createCalculator(Map parameterMap) {
        return new Calculator(parameterMap == null ? new HashMap() : new HashMap(parameterMap));
    }

    public Report getCurrentReport() {
        return currentReport;
    }

    public void setCurrentReport(Report currentReport) {
        this.currentReport = currentReport;
    }

    public ColumnRow getCurrentColumnRow() {
        return currentColumnRow;
    }

    public void setCurrentColumnRow(ColumnRow currentColumnRow) {
        this.currentColumnRow = currentColumnRow;
    }

    /**
     * The value of a formula such as "=price * qty"; the leading "=" is dropped.
     */
    public Object eval(String formula) {
        return createScript(formula).execute(new MapContext(parameterMap));
    }

    /**
     * The names that a formula reads, first seen first; a name read through several paths
     * (a.b, a.c) comes once for each.
     */
    public static List getVariableNames(String formula) {
        List names = new ArrayList();
        for (Iterator it = createScript(formula).getVariables().iterator(); it.hasNext(); ) {
            names.add(((List) it.next()).get(0));
        }
        return names;
    }

    private static JexlScript createScript(String formula) {
        return ENGINE.createScript(formula.startsWith("=") ? formula.substring(1) : formula);
    }
}
