package com.evbera.bean;

/**
 * One payment way: its id and display name.
 */
public class PaywayListBean {
    private String payTypeId;
    private String payTypeName;

    public String getPayTypeId() {
        return payTypeId;
    }

    public String getPayTypeName() {
        return payTypeName;
    }
}
