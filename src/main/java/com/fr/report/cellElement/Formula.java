/*
 * Pairs a formula's text, kept as given with any leading "=", with the last result a caller
 * stored; that result is null until setResult is first called.
 */
package com.fr.report.cellElement;

import java.io.Serializable;

/**
 * 公式, 如 "=price * qty", 与它最近一次计算的结果.
 */
public class Formula implements Serializable {

    private String content;
    private Object result;

    public Formula(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
