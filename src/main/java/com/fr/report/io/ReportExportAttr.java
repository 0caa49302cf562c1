package com.fr.report.io;

import java.io.Serializable;

/**
 * 报表导出属性, held by a template through its getter and setter.
 */
public class ReportExportAttr implements Serializable {
}
