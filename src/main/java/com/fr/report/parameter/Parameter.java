/*
 * Holds one parameter name, fixed when the object is created.
 */
package com.fr.report.parameter;

/**
 * 参数
 */
public class Parameter {

    private String name;

    public Parameter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
