/*
 * Holds a report's web page settings. ConfigManager keeps a global instance of the same type.
 */
package com.fr.report;

import java.io.Serializable;

/**
 * 网页报表信息
 */
public class ReportWebAttr implements Serializable {

    private WebPage webPage;

    public WebPage getWebPage() {
        return webPage;
    }

    public void setWebPage(WebPage webPage) {
        this.webPage = webPage;
    }
}
