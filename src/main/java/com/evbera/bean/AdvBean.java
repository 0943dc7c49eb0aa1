package com.evbera.bean;

/**
 * One element of the "bannerList" JSON array: image address, click address and caption.
 * The home tabs and the launch screen read it.
 */
public class AdvBean {
    private String icon;
    private String url;
    private String memo;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getMemo() {
        return memo;
    }
}
