package com.evbera.bean;

/**
 * Header row of the bank-card list: the bloc's name and id.
 */
public class BankcardTopBean {
    private String blocName;
    private String merBlocId;

    public String getBlocName() {
        return blocName;
    }

    public void setBlocName(String blocName) {
        this.blocName = blocName;
    }

    public String getMerBlocId() {
        return merBlocId;
    }

    public void setMerBlocId(String merBlocId) {
        this.merBlocId = merBlocId;
    }
}
