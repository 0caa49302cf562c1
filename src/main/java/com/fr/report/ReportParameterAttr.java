package com.fr.report;

import java.io.Serializable;

/**
 * Held by a template through its getter and setter.
 */
public class ReportParameterAttr implements Serializable {
}
