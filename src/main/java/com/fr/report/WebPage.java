/*
 * Web paging settings: margins as strings, whether to page, and whether to show as an image. Each
 * starts as an empty array or false.
 */
package com.fr.report;

import java.io.Serializable;

/**
 * 网页分页设置
 */
public class WebPage implements Serializable {

    /**
     * Starts as an empty array rather than null, so its length can be read without a null check;
     * setMargin can still store null.
     */
    private String[] margin = new String[0];
    private boolean isPage = false;
    private boolean showAsImage = false;

    public String[] getMargin() {
        return margin;
    }

    public void setMargin(String[] margin) {
        this.margin = margin;
    }

    /**
     * Named getIsPage rather than isPage, so JavaBeans introspection sees the property as
     * "isPage".
     */
    public boolean getIsPage() {
        return isPage;
    }

    public void setIsPage(boolean isPage) {
        this.isPage = isPage;
    }

    public boolean isShowAsImage() {
        return showAsImage;
    }

    public void setShowAsImage(boolean showAsImage) {
        this.showAsImage = showAsImage;
    }
}
